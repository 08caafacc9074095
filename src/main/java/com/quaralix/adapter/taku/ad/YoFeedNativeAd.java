/*
 * Serves as the mediation's custom native adapter for the QuaraLix network. loadCustomNetworkAd
 * reads "slot_id" into placementId and starts AdRequestHelper.loadAd with an AdLoadCallback. That
 * callback's handlers later fill loadedAd and adData and notify the listeners. startBiddingRequest
 * sets bidding before it runs the same load, so the handlers report a price instead of a plain
 * load. The static getLoadListener lets those handlers read mLoadListener, and destory is called
 * back from YoFeedNativeAdData.destroy to clear this adapter's state.
 */
package com.quaralix.adapter.taku.ad;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.quaralix.sdk.core.YoMoreAd;
import com.quaralix.sdk.core.scene.base.CommonAd;

import java.util.Map;

/**
 * 信息流 / 原生广告适配器
 */
public class YoFeedNativeAd extends CustomNativeAdapter {
    public String placementId;
    /**
     * This flag is set only in startBiddingRequest, and destory does not clear it.
     */
    public boolean bidding = false;
    public YoFeedNativeAdData adData;
    /**
     * This field holds either a FeedAd or a NativeAd, whichever load handler succeeded, and is
     * null before loading and after destory.
     */
    public CommonAd<?> loadedAd;

    /**
     * 供同包回调类读取加载监听
     */
    public static ATCustomLoadListener getLoadListener(YoFeedNativeAd ad) {
        return ad.mLoadListener;
    }

    @Override
    public String getAdCustomExt() {
        // The custom ext comes from the loaded ad, and the parent class's value is used when it is
        // null or empty, such as before a load finishes.
        String adCustomExt = AdRequestHelper.getCustomExt(loadedAd);
        return !TextUtils.isEmpty(adCustomExt) ? adCustomExt : super.getAdCustomExt();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return "QuaraLix";
    }

    @Override
    public String getNetworkSDKVersion() {
        return YoMoreAd.getSdkVersionName();
    }

    /**
     * This clears only references; the SDK ads themselves are destroyed by
     * YoFeedNativeAdData.destroy before it calls this method.
     */
    @Override
    public void destory() {
        if (this.adData != null) {
            this.adData = null;
        }
        this.loadedAd = null;
        this.placementId = null;
    }

    @Override
    public void loadCustomNetworkAd(
            Context context, Map<String, Object> serverMap, Map<String, Object> localMap) {
        // The placement id must be set before loadAd, because the load and both handlers read it
        // from this adapter.
        placementId = ATInitMediation.getStringFromMap(serverMap, "slot_id");
        AdRequestHelper.loadAd(context, placementId, serverMap, localMap,
                new AdLoadCallback(this, serverMap, localMap, context));
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverInfo,
            Map<String, Object> localExtra, ATBiddingListener listener) {
        // The flag must be set before loading, because the handlers read it when the load
        // completes to choose between the bid and the load listener.
        this.bidding = true;
        this.loadCustomNetworkAd(context, serverInfo, localExtra);
        return true;
    }
}
