package com.zenvero.advista.mob.ad.listener;

import com.zenvero.advista.mob.ad.TemplateAd;

/** Hears a template ad load, show, click and close. */
public interface AdListener {
    void onAdLoaded(TemplateAd ad);

    void onLoadError(int code, String message);

    void onResourceReady();

    void onAdExposure();

    void onAdExposureFailed(int code, String message);

    void onAdClicked();

    void onAdClosed();

    void onAdSkipped();

    void onShowError(int code, String message);
}
