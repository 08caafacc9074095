package com.zenvero.advista.mob.ad;

import shake.util.AdItem;

/** Takes the loaded ad into its template ad and tells the ad's listener. */
public class AdInfoConverter implements AdProviderApi.LoadListener {
    /** How long a loaded ad may wait to be shown, in milliseconds. */
    public static final long VALID_MS = 30 * 60 * 1000L;

    public final TemplateAd ad;

    public AdInfoConverter(TemplateAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(AdItem item) {
        if (ad.isDestroyed) {
            return;
        }
        ad.adData = item;
        ad.createdTime = System.currentTimeMillis();
        ad.loadTimeout = VALID_MS;
        ad.requestParams.fillParams(item);
        ad.notifyLoadedListener();
        ad.notifyResourceReady();
    }

    @Override
    public void onLoadError(int code, String message) {
        ad.notifyLoadError(code, message);
    }
}
