/*
 * Receives the result of the ad-info request made by AdRequestHelper.loadAd and, on success,
 * chooses which QuaraLix load call to make from the server-side "adType" value. A failure is
 * passed straight to AdRequestHelper.notifyFail with the adapter's load listener, bidding listener
 * and bidding flag. On success, adType 2 loads a self-rendered native ad handled by
 * NativeLoadHandler, and any other value loads a template feed ad handled by FeedLoadHandler. Both
 * paths use the adapter's placementId and the local key_width and key_height values.
 */
package com.quaralix.adapter.taku.ad;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.quaralix.sdk.core.AdParams;
import com.quaralix.sdk.core.YoMoreAd;

import java.util.Map;

/**
 * 广告信息加载结果回调
 */
public final class AdLoadCallback implements AdRequestHelper.BannerLoadCallback {
    /**
     * These public fields are how the load handlers reach the adapter, context and maps, since
     * each handler holds only this callback.
     */
    public final YoFeedNativeAd ad;
    public final Map localMap;
    public final Map serverMap;
    public final Context context;

    public AdLoadCallback(YoFeedNativeAd ad, Map serverMap, Map localMap, Context context) {
        this.ad = ad;
        this.localMap = localMap;
        this.serverMap = serverMap;
        this.context = context;
    }

    /**
     * 广告信息拉取失败
     * @param code 错误码
     * @param msg 错误信息
     */
    @Override
    public final void onFailure(int code, String msg) {
        AdRequestHelper.notifyFail(YoFeedNativeAd.getLoadListener(ad), ad.mBiddingListener, ad.bidding, code, msg);
    }

    /**
     * 广告信息拉取成功
     */
    @Override
    public final void onSuccess() {
        //广告类型：2 加载自渲染原生广告，其余加载信息流模板广告
        int adType = ATInitMediation.getIntFromMap(serverMap, "adType");
        //　--- key_width        广告的目标宽度
        int width = ATInitMediation.getIntFromMap(localMap, "key_width");
        //  --- key_height        广告的目标高度
        int height = ATInitMediation.getIntFromMap(localMap, "key_height");
        // Only the exact value 2 takes the native path; for example, adType 1 or 3 both fall
        // through to the template feed load below.
        if (adType == 2) {
            AdParams param = AdParams.newBuilder()
                    .setAdId(ad.placementId)
                    .setAcceptedWidth(width).setAcceptedHeight(height)
                    .build();
            YoMoreAd.loadFeedNativeAd(context, param, new NativeLoadHandler(this));
            return;
        }

        AdParams param = AdParams.newBuilder()
                .setAdId(ad.placementId)
                .setAcceptedWidth(width).setAcceptedHeight(height)
                .build();
        // Returning early in the native branch keeps a single request from starting both loads.
        YoMoreAd.loadFeedAd(context, param, new FeedLoadHandler(this));
    }
}
