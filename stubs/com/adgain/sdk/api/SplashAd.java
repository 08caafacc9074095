// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads at once (load and cache success on the main thread). A show puts a plain "Ad" view in the
 * container and reports show; the splash then ends: the view is removed and close is reported.
 */
public class SplashAd {
    private final SplashAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public SplashAd(AdRequest request, SplashAdListener listener) {
        this.listener = listener;
    }

    public SplashAd(AdRequest request, SplashAdListener listener, long timeoutMillis) {
        this(request, listener);
    }

    public void loadAd() {
        AppContext.post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener == null) return;
            listener.onAdLoadSuccess();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd(final ViewGroup container) {
        if (!isReady() || container == null) {
            AppContext.post(() -> {
                if (!destroyed && listener != null) listener.onSplashAdShowError(new AdError(-1, "ad not ready"));
            });
            return;
        }
        ready = false;
        final TextView view = new TextView(container.getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (!destroyed && listener != null) listener.onSplashAdClick();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AppContext.post(() -> {
            if (destroyed || listener == null) return;
            listener.onSplashAdShow();
            AppContext.post(() -> {
                container.removeView(view);
                if (!destroyed) listener.onSplashAdClose(false);
            });
        });
    }

    public void destroyAd() {
        destroyed = true;
        ready = false;
    }
}
