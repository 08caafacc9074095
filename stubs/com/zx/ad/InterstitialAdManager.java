// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

import android.app.Activity;

/** load succeeds at once; a show reports shown, then closed, on the main thread. */
public class InterstitialAdManager {

    public interface InterstitialAdListener {
        void onInterstitialShown(EcpmInfo info, String errMsg);

        void onInterstitialClicked(EcpmInfo info, String errMsg);

        void onInterstitialClosed(EcpmInfo info, String errMsg);

        void onInterstitialFailed(EcpmInfo info, String errMsg);

        void onInterstitialVerified(EcpmInfo info, String certificationId);
    }

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private EcpmInfo loaded;

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity) {
        StandIn.post(() -> {
            if (loaded == null) loaded = new EcpmInfo("interstitial");
        });
    }

    public void show(Activity activity, final InterstitialAdListener listener) {
        if (listener == null) return;
        StandIn.post(() -> {
            final EcpmInfo info = loaded != null ? loaded : new EcpmInfo("interstitial");
            loaded = null;
            listener.onInterstitialShown(info, null);
            StandIn.post(() -> listener.onInterstitialClosed(info, null));
        });
    }
}
