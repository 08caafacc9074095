// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.inter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.yfanads.android.model.YFAdError;

/**
 * Loads at once (ready on the main thread). A show puts a plain full-screen "Ad" view over the
 * activity and reports show and exposure; the ad then ends: the view is dismissed and closed is
 * reported.
 */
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
        final TextView view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdShow();
            listener.onAdExposure();
            post(() -> {
                dialog.dismiss();
                if (!destroyed) listener.onAdClosed();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
