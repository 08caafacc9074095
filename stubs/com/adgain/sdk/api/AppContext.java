// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's views need a context its API does not pass; the running application gives it. */
final class AppContext {
    private AppContext() {
    }

    static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
