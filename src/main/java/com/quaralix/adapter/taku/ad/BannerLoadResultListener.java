/*
 * Receives the banner SDK's load result for a request started by ConfigLoadCallback and passes it
 * on through the adapter's listeners. On a non-empty result the first ad is stored on the adapter.
 * The adapter then either reports a bid price to its bidding listener or tells its load listener
 * that the data loaded and the ad is ready. An empty or null list and an SDK failure both go
 * through AdRequestHelper.notifyFailure, which also receives the bidding flag and the bidding
 * listener.
 */
package com.quaralix.adapter.taku.ad;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.quaralix.sdk.core.scene.BannerAd;
import com.quaralix.sdk.core.scene.BannerLoadListener;

import java.util.List;

public final class BannerLoadResultListener extends BannerLoadListener {
    /**
     * Gives access to the adapter being loaded and to the context captured when the load began.
     */
    public final ConfigLoadCallback callback;

    public BannerLoadResultListener(ConfigLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoaded(List<BannerAd> commonAds) {
        if (commonAds != null && !commonAds.isEmpty()) {
            if (AdRequestHelper.debugEnabled) {
                AdRequestHelper.log("【YoBannerAd】" + callback.adapter.placementId + " onLoaded");
            }
            // The context is copied onto the adapter because getBannerView later builds the ad
            // view with it.
            callback.adapter.context = callback.context;
            // Only the first ad is kept, and any others in the list are ignored.
            callback.adapter.bannerAd = commonAds.get(0);

            if (callback.adapter.bidding && callback.adapter.mBiddingListener != null) {
                // The price goes through unchanged in RMB cents, and the current time in
                // milliseconds is the token string. A YoBiddingNotice wrapping the stored ad
                // receives the later win or loss notices.
                callback.adapter.mBiddingListener.onC2SBiddingResultWithCache(
                        ATBiddingResult.success(
                                callback.adapter.bannerAd.getPrice(),
                                System.currentTimeMillis() + "",
                                new YoBiddingNotice(callback.adapter.bannerAd),
                                ATAdConst.CURRENCY.RMB_CENT
                        ),
                        null
                );
            } else {
                if (YoBannerAd.getLoadedLoadListener(callback.adapter) != null) {
                    YoBannerAd.getLoadedLoadListener(callback.adapter).onAdDataLoaded();
                }
                AdRequestHelper.notifyReady(YoBannerAd.getReadyLoadListener(callback.adapter));
            }
        } else {
            AdRequestHelper.notifyFailure(YoBannerAd.getEmptyLoadListener(callback.adapter), callback.adapter.mBiddingListener, callback.adapter.bidding, 12021, "无广告");
        }
    }

    @Override
    public final void onFail(int i, String s) {
        if (AdRequestHelper.debugEnabled) {
            AdRequestHelper.log("【YoBannerAd】" + callback.adapter.placementId + " onFail-code=" + i + ", msg=" + s);
        }
        AdRequestHelper.notifyFailure(YoBannerAd.getFailLoadListener(callback.adapter), callback.adapter.mBiddingListener, callback.adapter.bidding, i, s);
    }
}
