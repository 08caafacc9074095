// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public interface RewardAdListener {
    void onRewardAdLoadSuccess();

    void onRewardAdLoadCached();

    void onRewardAdLoadError(AdError error);

    void onRewardAdShow();

    void onRewardAdShowError(AdError error);

    void onRewardAdPlayStart();

    void onRewardAdPlayEnd();

    void onRewardAdClick();

    void onRewardAdClosed();

    void onRewardVerify();

    void onAdSkip();
}
