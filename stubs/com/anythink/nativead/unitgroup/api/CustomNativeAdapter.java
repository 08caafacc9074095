// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * Base of a custom native network adapter. Mediation sets the listeners; without AnyThink nothing
 * drives an adapter, so every method here is a plain default.
 */
public abstract class CustomNativeAdapter {
    protected ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;

    public String getAdCustomExt() {
        return null;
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

    public void destory() {
    }

    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                       Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }
}
