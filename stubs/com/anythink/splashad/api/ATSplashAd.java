// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandIn;

/**
 * loadAd succeeds on the main thread. show puts a plain "Ad" view into the container and reports
 * shown; in a later main-thread turn the view is removed and the splash reports dismissed.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(android.content.Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, final ViewGroup container) {
        if (listener == null || !ready || activity == null || container == null) return;
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, "Splash");
        final TextView view = StandIn.addAdView(activity, container, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> listener.onAdClick(info));
        StandIn.post(() -> {
            listener.onAdShow(info);
            StandIn.post(() -> {
                container.removeView(view);
                listener.onAdDismiss(info, new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_TIMEOVER));
            });
        });
    }
}
