package com.zenvero.advista.mob.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvero.advista.mob.view.BaseAdView;

/** What the app may do with a loaded template ad: ask if it is ready, show it, reach its view. */
public class AdControllerProxy {
    public final TemplateAd ad;

    public AdControllerProxy(TemplateAd ad) {
        this.ad = ad;
    }

    /** Ready once its ad has arrived, until it is destroyed. */
    public boolean isReady() {
        return !ad.isDestroyed && ad.adData != null;
    }

    /** Shows the ad full screen over its activity. */
    public void showAd() {
        Activity activity = ad.currentActivity;
        if (activity == null && ad.activityRef != null) {
            activity = (Activity) ad.activityRef.get();
        }
        ad.showDialog(activity);
    }

    public void showAd(ViewGroup container) {
        ad.showAd(container);
    }

    public BaseAdView getAdView() {
        return ad.adView;
    }
}
