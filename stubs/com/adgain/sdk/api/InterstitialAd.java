// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.app.Activity;

/** Loads at once (load success and cached on the main thread); a show reports show, then closed. */
public class InterstitialAd {
    private final InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppContext.post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener == null) return;
            listener.onInterstitialAdLoadSuccess();
            listener.onInterstitialAdLoadCached();
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd(Activity activity) {
        if (listener == null) return;
        if (!isReady()) {
            AppContext.post(() -> {
                if (!destroyed) listener.onInterstitialAdShowError(new AdError(-1, "ad not ready"));
            });
            return;
        }
        ready = false;
        AppContext.post(() -> {
            if (destroyed) return;
            listener.onInterstitialAdShow();
            AppContext.post(() -> {
                if (!destroyed) listener.onInterstitialAdClosed();
            });
        });
    }

    public void destroyAd() {
        destroyed = true;
        ready = false;
    }
}
