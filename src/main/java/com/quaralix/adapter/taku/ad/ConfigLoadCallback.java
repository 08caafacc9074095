/*
 * Continues a banner load once AdRequestHelper reports success. It resolves the requested size
 * from the local extras map and asks the SDK for a banner. The result goes to a
 * BannerLoadResultListener, which reads this callback's adapter and context.
 */
package com.quaralix.adapter.taku.ad;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.quaralix.sdk.core.AdParams;
import com.quaralix.sdk.core.YoMoreAd;

import java.util.Map;

public final class ConfigLoadCallback implements AdRequestHelper.BannerLoadCallback {
    public final Map extras;
    public final YoBannerAd adapter;
    public final Context context;

    public ConfigLoadCallback(YoBannerAd adapter, Map map, Context context) {
        this.adapter = adapter;
        this.extras = map;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        adapter.width = ATInitMediation.getIntFromMap(extras, "key_width");
        adapter.height = ATInitMediation.getIntFromMap(extras, "key_height");
        // With no width in the extras, the screen width is used and the height is derived from it:
        // 1080 px wide gives (int)(1080 / 6.4) = 168 px. A nonzero width keeps whatever height was
        // given.
        if (adapter.width == 0 && context != null) {
            adapter.width = context.getResources().getDisplayMetrics().widthPixels;
            adapter.height = (int) (adapter.width / 6.4);
        }
        YoMoreAd.loadBannerAd(context, AdParams.newBuilder()
                        .setAdId(adapter.placementId)
                        .setAcceptedWidth(adapter.width)
                        .setAcceptedHeight(adapter.height)
                        .build(),
                new BannerLoadResultListener(this));
    }

    @Override
    public final void onFailure(int i, String s) {
        AdRequestHelper.notifyFailure(YoBannerAd.getFailureLoadListener(adapter), adapter.mBiddingListener, adapter.bidding, i, s);
    }
}
