// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yfanads.android.model.YFAdError;

/** Loads at once (ready on the main thread); a show reports show, exposure, then closed. */
public class YFAdInterstitialAds {
    private final YFInterstitialListener listener;
    private boolean ready;
    private boolean destroyed;

    public YFAdInterstitialAds(Context context, YFInterstitialListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadOnly(String adId) {
        post(() -> {
            if (!destroyed) ready = true;
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAds(Activity activity) {
        if (!isReady()) {
            post(() -> {
                if (!destroyed && listener != null) listener.onAdFailed(new YFAdError("-1", "ad not ready"));
            });
            return;
        }
        ready = false;
        post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdShow();
            listener.onAdExposure();
            post(() -> {
                if (!destroyed) listener.onAdClosed();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
