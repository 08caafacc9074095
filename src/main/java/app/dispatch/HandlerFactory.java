package app.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/** Makes the main-thread Handler behind {@link DeviceIdHelper}. */
public final class HandlerFactory {
    private HandlerFactory() {}

    /** An async handler posts without waiting for sync barriers (Android 9 and later). */
    public static Handler createAsync(Looper looper, boolean async) {
        if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
