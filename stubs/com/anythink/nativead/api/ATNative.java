// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.common.StandIn;

/** makeAdRequest succeeds on the main thread; getNativeAd then hands out the loaded ad once. */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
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
