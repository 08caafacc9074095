// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandIn;

/**
 * load succeeds on the main thread. show plays a ready ad: started, ended, the reward, then (in a
 * later main-thread turn) closed. A show with nothing loaded reports a play failure.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String scenario) {
        final ATRewardVideoListener l = listener;
        if (l == null) return;
        final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
        if (!ready) {
            StandIn.post(() -> l.onRewardedVideoAdPlayFailed(
                    new com.anythink.core.api.AdError("4001", "ad not ready"), info));
            return;
        }
        ready = false;
        StandIn.post(() -> {
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            StandIn.post(() -> l.onRewardedVideoAdClosed(info));
        });
    }
}
