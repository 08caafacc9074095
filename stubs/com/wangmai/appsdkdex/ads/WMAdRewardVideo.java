// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.appsdkdex.ads;

import android.content.Context;
import android.os.Bundle;

import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.bean.WMAdSlot;

/**
 * load reports request and loaded on the main thread. A show reports exposure, video complete,
 * the reward, then close.
 */
public class WMAdRewardVideo {
    private final XAdRewardVideoListener listener;
    private boolean loaded;
    private boolean destroyed;

    public WMAdRewardVideo(WMAdSlot slot, XAdRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdRequest();
            loaded = true;
            listener.onAdLoad();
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
            listener.onVideoComplete();
            listener.onRewarded(true, new Bundle());
            StandIn.post(() -> {
                if (!destroyed) listener.onAdClose();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
