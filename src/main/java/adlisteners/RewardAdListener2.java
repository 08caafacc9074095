package adlisteners;

import android.os.Bundle;

import adinfo.AdEcpmInfo;
import adprovider.AdProviderApi;

/**
 * Events of one rewarded ad. A provider calls the forms with the ad's {@link AdEcpmInfo}; the
 * listener then hands the close and the reward on to the forms with the provider that showed the
 * ad, which subclasses override to act on them (they do nothing by default).
 */
public interface RewardAdListener2 {
    void onAdLoadError(int errorCode, String errorMsg);

    /** The ad loaded and is about to show; nothing to do by default. */
    default void onAdLoaded(AdEcpmInfo adEcpmInfo, String transId) {
    }

    void onAdShow(AdEcpmInfo adEcpmInfo, String transId);

    void onAdClick(AdEcpmInfo adEcpmInfo, String transId);

    void onVideoComplete(AdEcpmInfo adEcpmInfo, String transId);

    void onVideoError(AdEcpmInfo adEcpmInfo, String transId);

    void onSkippedVideo(AdEcpmInfo adEcpmInfo, String transId);

    /** The reward was decided: rewardValid tells whether the ad was watched far enough. */
    void onReward(AdEcpmInfo adEcpmInfo, String transId, boolean rewardValid, int rewardType, Bundle extraInfo);

    void onAdClose(AdEcpmInfo adEcpmInfo, String transId);

    /** The ad closed; provider is the one that showed it, eventId the close event's id (never null). */
    default void onAdClose(AdProviderApi provider, String eventId) {
    }

    /** The reward was decided; extraInfo is never null (empty when the SDK gave none). */
    default void onReward(AdProviderApi provider, String eventId, boolean rewardValid, int rewardType, Bundle extraInfo) {
    }
}
