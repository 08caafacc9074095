package ad.mixed;

import com.yfanads.android.core.reward.YFRewardServerCallBackInf;

/** Hears MixedAdManager's YFAds rewarded video: an interstitial's events, then video and reward. */
public interface AdInfo extends AdConfig {
    void onVideoStart();

    void onVideoCached();

    void onVideoComplete();

    void onVideoSkip();

    void onReward(YFRewardServerCallBackInf info);
}
