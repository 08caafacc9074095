// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.app.Activity;

/**
 * Loads at once (load success and cached on the main thread). A show reports show, play start and
 * end, the reward, then closed.
 */
public class RewardAd {
    private final RewardAdListener listener;
    private boolean ready;

    public RewardAd(AdRequest request, RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppContext.post(() -> {
            ready = true;
            if (listener == null) return;
            listener.onRewardAdLoadSuccess();
            listener.onRewardAdLoadCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            AppContext.post(() -> listener.onRewardAdShowError(new AdError(-1, "ad not ready")));
            return;
        }
        ready = false;
        AppContext.post(() -> {
            listener.onRewardAdShow();
            listener.onRewardAdPlayStart();
            listener.onRewardAdPlayEnd();
            listener.onRewardVerify();
            AppContext.post(listener::onRewardAdClosed);
        });
    }

    public void destroyAd() {
        ready = false;
    }
}
