// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yfanads.android.model.YFAdError;

/**
 * Loads at once (ready on the main thread). A show puts a plain "Ad" view in the container and
 * reports show and exposure; the splash then ends: the view is removed and closed is reported.
 */
public class YFAdSplashAds {
    private final YFSplashListener listener;
    private int height;
    private boolean ready;
    private boolean destroyed;

    public YFAdSplashAds(Context context, YFSplashListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void loadOnly(String adId) {
        post(() -> {
            if (!destroyed) ready = true;
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAds(Activity activity, final ViewGroup container) {
        if (!isReady() || container == null) {
            post(() -> {
                if (!destroyed && listener != null) listener.onAdFailed(new YFAdError("-1", "ad not ready"));
            });
            return;
        }
        ready = false;
        final TextView view = new TextView(container.getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdShow();
            listener.onAdExposure();
            post(() -> {
                container.removeView(view);
                if (!destroyed) listener.onAdClosed();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
