/*
 * Finishes the template (express) feed load started by AdLoadCallback. It keeps the first FeedAd
 * returned, stores it on the adapter together with a new YoFeedNativeAdData wrapper, and then
 * reports the result in one of two ways. In a bidding round that has a bidding listener, the ad's
 * price goes to that listener. Otherwise the load listener is told the ad loaded. SDK failures and
 * empty results both go through AdRequestHelper.notifyFail.
 */
package com.quaralix.adapter.taku.ad;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.quaralix.sdk.core.scene.FeedAd;
import com.quaralix.sdk.core.scene.FeedLoadListener;

import java.util.List;

public final class FeedLoadHandler extends FeedLoadListener {
    private final AdLoadCallback callback;

    public FeedLoadHandler(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFail(int code, String message) {
        if (AdRequestHelper.debug) {
            AdRequestHelper.log("【YoFeedNativeAd-express】" + callback.ad.placementId + " onFail-code=" + code + ", msg=" + message);
        }
        AdRequestHelper.notifyFail(YoFeedNativeAd.getLoadListener(callback.ad),
                callback.ad.mBiddingListener, callback.ad.bidding, code, message);
    }

    @Override
    public final void onLoaded(List<FeedAd> list) {
        // A null or empty list counts as no fill and is reported with code 12021 and the message
        // "无广告" (no ad) instead of the SDK's own code.
        if (list == null || list.isEmpty()) {
            AdRequestHelper.notifyFail(YoFeedNativeAd.getLoadListener(callback.ad),
                    callback.ad.mBiddingListener, callback.ad.bidding, 12021, "无广告");
            return;
        }

        if (AdRequestHelper.debug) {
            AdRequestHelper.log("【YoFeedNativeAd-express】" + callback.ad.placementId + " onLoaded");
        }

        // Only the first ad is used; any further ads in the list are ignored.
        FeedAd feedData = list.get(0);
        // loadedAd is what YoFeedNativeAd.getAdCustomExt reads, and adData must exist before the
        // bidding branch because it is passed along as the cached ad.
        callback.ad.loadedAd = feedData;
        callback.ad.adData = new YoFeedNativeAdData(callback.context, callback.ad, feedData);
        // The price from getPrice is reported in RMB cents, with the current time in milliseconds
        // as the string token. Returning here means the load listener is not called in a bidding
        // round; if bidding is true but the listener is null, the normal load path below runs
        // instead.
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

        // The listener is fetched and null-checked separately before each call; onAdDataLoaded is
        // always sent before onAdCacheLoaded.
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
