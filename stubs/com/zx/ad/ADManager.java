// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

import android.content.Context;

/** Init always succeeds; the callback runs on the main thread. */
public final class ADManager {

    public interface InitCallback {
        void onInitSuccess();
    }

    private ADManager() {
    }

    public static void initMediationAdSdk(Context context, ADConfig config, final InitCallback callback) {
        if (callback == null) return;
        StandIn.post(callback::onInitSuccess);
    }
}
