package ad.mediation;

import com.adgain.sdk.api.AdError;

/** Hears UnifiedAdController's rewarded ad: request, load, show, play, reward, click, close and errors. */
public interface RewardCallback {
    void onRequest();

    void onRewardAdLoadSuccess();

    void onRewardAdLoadCached();

    void onRewardAdLoadError(AdError adError);

    void onRewardAdShow();

    void onRewardAdShowError(AdError adError);

    void onRewardAdPlayStart();

    void onRewardAdPlayEnd();

    void onRewardVerify();

    void onRewardAdClick();

    void onAdSkip();

    void onRewardAdClosed();

    void onError(int code, String message);
}
