// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.banner.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * Base of a custom banner network adapter. The stand-in's ATBannerView drives it through
 * internalLoad when a placement names it; the other methods are plain defaults.
 */
public abstract class CustomBannerAdapter {
    protected ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;
    protected CustomBannerEventListener mImpressionEventListener;

    /** What mediation does to load: sets the listeners, then asks the adapter to load. */
    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                   ATCustomLoadListener loadListener, CustomBannerEventListener eventListener) {
        mLoadListener = loadListener;
        mImpressionEventListener = eventListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public View getBannerView() {
        return null;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public boolean isAdReady() {
        return false;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkSDKVersion() {
        return "";
    }

    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    }

    public String getAdCustomExt() {
        return null;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                       Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public void destory() {
    }
}
