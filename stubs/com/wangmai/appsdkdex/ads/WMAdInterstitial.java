// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.appsdkdex.ads;

import android.content.Context;

import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;

/** load reports the request on the main thread and is then ready; a show reports exposure, then close. */
public class WMAdInterstitial {
    private final XAdInterstitialListener listener;
    private boolean loaded;
    private boolean destroyed;

    public WMAdInterstitial(WMAdSlot slot, XAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdRequest();
            loaded = true;
        });
    }

    public void show(Context context) {
        if (listener == null) return;
        if (!loaded || destroyed) {
            StandIn.post(() -> {
                if (!destroyed) listener.onExposureFailed("ad not loaded");
            });
            return;
        }
        loaded = false;
        StandIn.post(() -> {
            if (destroyed) return;
            listener.onExposure();
            StandIn.post(() -> {
                if (!destroyed) listener.onAdClose();
            });
        });
    }

    /** The stand-in's interstitial closes by itself right after it shows; nothing stays open. */
    public void close() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
