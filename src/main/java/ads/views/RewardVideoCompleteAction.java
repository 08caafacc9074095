/*
 * Flags a reward video ad as completed when the action fires, then tells its event listener about
 * completion if one exists. The flag is set even when there is no listener.
 */
package ads.views;

import com.zenvero.advista.mob.view.BaseRewardVideoAdView;

import ads.util.AdListenerBase;

public class RewardVideoCompleteAction extends AdListenerBase {

    public final BaseRewardVideoAdView rewardVideoView;

    public RewardVideoCompleteAction(BaseRewardVideoAdView rewardVideoView) {
        this.rewardVideoView = rewardVideoView;
    }

    @Override
    public final void onAction() {
        rewardVideoView.completed = true;
        if (rewardVideoView.adEventListener != null) {
            rewardVideoView.adEventListener.onComplete();
        }
    }
}
