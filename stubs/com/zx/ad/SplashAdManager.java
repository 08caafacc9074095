// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A show loads at once: a plain "Ad" view goes into the container, ready and shown are reported
 * on the main thread, then the splash ends: the view is removed and dismissed is reported.
 */
public class SplashAdManager {

    public interface SplashADLoadStatusListener {
        void onSplashReady(EcpmInfo info);

        void onSplashShown(EcpmInfo info);

        void onSplashClicked(EcpmInfo info);

        void onSplashDismissed(int clickMode, EcpmInfo info);

        void onSplashFailed(String errMsg);

        void onSplashLoadError(String errMsg);
    }

    private final int timeoutMillis;

    public SplashAdManager(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void show(final Activity activity, final ViewGroup container, final SplashADLoadStatusListener listener) {
        if (listener == null) return;
        if (activity == null || container == null) {
            StandIn.post(() -> listener.onSplashLoadError("no activity or container"));
            return;
        }
        final EcpmInfo info = new EcpmInfo("splash");
        StandIn.post(() -> {
            final TextView view = StandIn.addAdView(activity, container, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setOnClickListener(v -> listener.onSplashClicked(info));
            listener.onSplashReady(info);
            listener.onSplashShown(info);
            StandIn.post(() -> {
                container.removeView(view);
                listener.onSplashDismissed(0, info);
            });
        });
    }
}
