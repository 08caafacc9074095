// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.StandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.HashMap;

/**
 * makeAdRequest succeeds on the main thread; getNativeAd then hands out the loaded ad once. When the
 * placement names a custom network, its adapter loads the ad.
 */
public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        StandIn.CustomNetwork network = StandIn.customNetwork(placementId);
        if (network != null) {
            CustomNativeAdapter adapter = (CustomNativeAdapter) network.newAdapter();
            adapter.internalLoad(context, network.serverExtra, new HashMap<>(), new ATCustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                }

                @Override
                public void onAdCacheLoaded(BaseAd... baseAds) {
                    loaded = new NativeAd(placementId, (CustomNativeAd) baseAds[0]);
                    if (listener != null) listener.onNativeAdLoaded();
                }

                @Override
                public void onAdLoadError(String errorCode, String errorMsg) {
                    if (listener != null) listener.onNativeAdLoadFail(new AdError(errorCode, errorMsg));
                }
            });
            return;
        }
        StandIn.post(() -> {
            loaded = new NativeAd(placementId);
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
