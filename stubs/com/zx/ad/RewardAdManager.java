// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

import android.app.Activity;
import android.os.Bundle;

/**
 * load succeeds at once. A show (loading first when nothing is loaded) reports on the main thread:
 * loaded, shown, video complete, the reward (verified), then closed.
 */
public class RewardAdManager {

    public interface RewardADShowListener {
        void onRewardLoaded(EcpmInfo info, String errMsg);

        void onRewardShown(EcpmInfo info, String extra);

        void onRewardClicked(EcpmInfo info, String errMsg);

        void onRewardClosed(EcpmInfo info, String errMsg);

        void onRewardSkipped(EcpmInfo info, String errMsg);

        void onRewardVideoComplete(EcpmInfo info, String errMsg);

        void onRewardEarned(EcpmInfo info, String rewardName, boolean verified, int verifyStatus, Bundle extraInfo);

        void onRewardError(int errorCode, String msg);

        void onRewardVerifyLegacy(EcpmInfo info, String rewardName, boolean verified, int rewardAmount,
                                  String rewardItem, int errorCode, String errMsg);
    }

    private static final RewardAdManager INSTANCE = new RewardAdManager();

    private EcpmInfo loaded;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity) {
        StandIn.post(() -> {
            if (loaded == null) loaded = new EcpmInfo("reward");
        });
    }

    public void show(Activity activity, final RewardADShowListener listener) {
        if (listener == null) return;
        StandIn.post(() -> {
            EcpmInfo info = loaded;
            loaded = null;
            if (info == null) {
                info = new EcpmInfo("reward");
                listener.onRewardLoaded(info, null);
            }
            final EcpmInfo shown = info;
            listener.onRewardShown(shown, null);
            listener.onRewardVideoComplete(shown, null);
            listener.onRewardEarned(shown, null, true, 0, null);
            StandIn.post(() -> listener.onRewardClosed(shown, null));
        });
    }
}
