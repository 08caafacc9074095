// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yfanads.android.model.YFAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads at once (onVideoCached on the main thread). A show reports show, exposure, video start
 * and complete, the reward, then closed.
 */
public class YFAdRewardAds {
    private final YFRewardVideoListener listener;
    private final Map<String, String> appExtra = new HashMap<>();
    private boolean ready;
    private boolean destroyed;

    public YFAdRewardAds(Context context, YFRewardVideoListener listener, String userId) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setAppExtra(String key, String value) {
        appExtra.put(key, value);
    }

    public void loadOnly(String adId) {
        post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener != null) listener.onVideoCached();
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
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onRewardVerify(new YFRewardServerCallBackInf() {
            });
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
