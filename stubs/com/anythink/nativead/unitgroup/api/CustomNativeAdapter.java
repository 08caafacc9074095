// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * Base of a custom native network adapter. The stand-in's ATNative drives it through internalLoad
 * when a placement names it; the other methods are plain defaults.
 */
public abstract class CustomNativeAdapter {
    protected ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;

    /** What mediation does to load: sets the listener, then asks the adapter to load. */
    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                   ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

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
