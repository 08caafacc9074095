/*
 * Passes the ad server's reward check result on to the rewarded ad. It keeps the ad and the reward
 * info it was built with, and hands both, with the result's four fields, to
 * RewardVideoAd.handleRewardVerifyResult.
 */
package com.zenvero.advista.mob.ad;

import com.zenvero.advista.mob.ad.listener.RewardInfo;

/** Hands the ad server's reward check back to the rewarded ad. */
public class DeviceIdHelper implements AdProviderApi.VerifyCallback {
    public final RewardVideoAd ad;
    public final RewardInfo info;

    public DeviceIdHelper(RewardVideoAd ad, RewardInfo info) {
        this.ad = ad;
        this.info = info;
    }

    @Override
    public void onResult(boolean valid, int errCode, String errMsg, int statusCode) {
        RewardVideoAd.handleRewardVerifyResult(ad, info, valid, errCode, errMsg, statusCode);
    }
}
