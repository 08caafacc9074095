package com.zenvero.advista.mob.ad.listener;

/** An AdListener that also hears the reward and the end of the video. */
public interface RewardAdListener extends AdListener {
    void onRewardVerify(RewardInfo info);

    default void onVideoPlayEnd() {
    }
}
