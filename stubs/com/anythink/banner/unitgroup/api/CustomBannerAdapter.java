// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.banner.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * Base of a custom banner network adapter. Mediation sets the listeners; without AnyThink nothing
 * drives an adapter, so every method here is a plain default.
 */
public abstract class CustomBannerAdapter {
    protected ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;
    protected CustomBannerEventListener mImpressionEventListener;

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
