/*
 * Closes a reward video ad by calling performClick on its close view, so the same close handling
 * as a tap runs. Nothing happens when there is no close view.
 */
package ads.views;

import com.zenvero.advista.mob.view.BaseRewardVideoAdView;

import ads.util.AdListenerBase;

public class RewardVideoCloseAction extends AdListenerBase {

    public final BaseRewardVideoAdView rewardVideoView;

    public RewardVideoCloseAction(BaseRewardVideoAdView rewardVideoView) {
        this.rewardVideoView = rewardVideoView;
    }

    @Override
    public final void onAction() {
        if (rewardVideoView.closeView != null) {
            rewardVideoView.closeView.performClick();
        }
    }

}
