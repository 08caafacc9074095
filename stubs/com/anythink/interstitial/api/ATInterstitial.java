// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandIn;

/** load succeeds on the main thread; show of a ready ad reports shown, then (later) closed. */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATInterstitialListener l = listener;
        if (l == null || !ready) return;
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, "Interstitial");
        StandIn.post(() -> {
            l.onInterstitialAdShow(info);
            StandIn.post(() -> l.onInterstitialAdClose(info));
        });
    }
}
