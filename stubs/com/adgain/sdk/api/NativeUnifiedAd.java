// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import java.util.ArrayList;
import java.util.List;

/** Loads at once: onAdLoad on the main thread with one NativeAdData. */
public class NativeUnifiedAd {
    private final NativeAdLoadListener listener;
    private boolean destroyed;

    public NativeUnifiedAd(AdRequest request, NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppContext.post(() -> {
            if (destroyed || listener == null) return;
            List<NativeAdData> list = new ArrayList<>();
            list.add(new NativeAdData());
            listener.onAdLoad(list);
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
