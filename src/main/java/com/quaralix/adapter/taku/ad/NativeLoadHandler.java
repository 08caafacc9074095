/*
 * Finishes the self-rendered native load that AdLoadCallback starts for adType 2, and mirrors
 * FeedLoadHandler except that it works with NativeAd. It takes the first NativeAd returned and
 * records it on the adapter as loadedAd. It wraps the ad in a YoFeedNativeAdData, whose native
 * constructor makes isNativeExpress return false. It then reports either a client-side bid or a
 * normal load. SDK failures and empty lists go through AdRequestHelper.notifyFail.
 */
package com.quaralix.adapter.taku.ad;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.quaralix.sdk.core.scene.NativeAd;
import com.quaralix.sdk.core.scene.NativeLoadListener;

import java.util.List;

public final class NativeLoadHandler extends NativeLoadListener {
    private final AdLoadCallback callback;

    public NativeLoadHandler(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFail(int code, String message) {
        if (AdRequestHelper.debug) {
            AdRequestHelper.log("【YoFeedNativeAd-native】" + callback.ad.placementId + " onFail-code=" + code + ", msg=" + message);
        }
        AdRequestHelper.notifyFail(YoFeedNativeAd.getLoadListener(callback.ad),
                callback.ad.mBiddingListener, callback.ad.bidding, code, message);
    }

    @Override
    public final void onLoaded(List<NativeAd> list) {
        // A null or empty list is turned into code 12021 with the message "无广告" (no ad) and
        // reported as a failure.
        if (list == null || list.isEmpty()) {
            AdRequestHelper.notifyFail(YoFeedNativeAd.getLoadListener(callback.ad),
                    callback.ad.mBiddingListener, callback.ad.bidding, 12021, "无广告");
            return;
        }

        if (AdRequestHelper.debug) {
            AdRequestHelper.log("【YoFeedNativeAd-native】" + callback.ad.placementId + " onLoaded");
        }

        // Extra ads beyond index 0 are dropped.
        NativeAd feedData = list.get(0);
        callback.ad.loadedAd = feedData;
        // The wrapper is built before any listener is notified, because both the bid result and
        // onAdCacheLoaded hand it out.
        callback.ad.adData = new YoFeedNativeAdData(callback.context, callback.ad, feedData);
        // The bid is reported only when bidding is true and a listener is set, with the price in
        // RMB cents and the current time in milliseconds as the token. The early return keeps the
        // load listener silent for a bid.
        if (callback.ad.bidding && callback.ad.mBiddingListener != null) {
            //竞价结果
            callback.ad.mBiddingListener
                    .onC2SBiddingResultWithCache(
                            ATBiddingResult.success(feedData.getPrice(),
                                    System.currentTimeMillis() + "",
                                    new YoBiddingNotice(feedData),
                                    ATAdConst.CURRENCY.RMB_CENT), callback.ad.adData);
            return;
        }

        // Outside bidding, the load listener is told the data loaded and then given the cached ad,
        // and each call is skipped when the listener is null.
        ATCustomLoadListener loadListener = YoFeedNativeAd.getLoadListener(callback.ad);
        if (loadListener != null) {
            loadListener.onAdDataLoaded();
        }
        ATCustomLoadListener cacheListener = YoFeedNativeAd.getLoadListener(callback.ad);
        if (cacheListener != null) {
            cacheListener.onAdCacheLoaded(callback.ad.adData);
        }
    }
}
