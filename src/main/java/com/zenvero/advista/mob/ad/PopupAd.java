/*
 * Shows a template ad requested in the interstitial scene. When it completes, it reads a redirect
 * behavior from the ad's config and then either closes the ad or sets the skipped flag. While
 * skipped is true, pause and resume act on the view directly instead of going through the parent.
 * attachAd builds the popup view on an available activity.
 */
package com.zenvero.advista.mob.ad;

import android.app.Activity;
import android.content.Context;

import com.zenvero.advista.entity.AdConfigEntity;
import com.zenvero.advista.entity.AdsTemplate;
import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.ad.listener.AdListener;
import com.zenvero.advista.mob.view.PopupAdView;
import com.zenvero.advista.sdk.AdLoadParams;

import shake.util.AdDataUtil;

public class PopupAd extends TemplateAd {

    public PopupAd(Context context, String adId, AdLoadParams adParams, AdListener adListener) {
        super(context, adId, BidRequestEntity.SpaceScene.interstitial, adParams, adListener);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        if (adData != null) {
            // Falls back to 0 when the config is absent, yields no interstitial config, or parsing
            // throws, and 0 then goes through the same comparisons as a configured value.
            int behavior = 0;
            if (adData.config != null) {
                try {
                    AdConfigEntity.InterstitialConfig interstitialConfig = AdDataUtil.getInterstitialConfig(adData.config);
                    if (interstitialConfig != null) {
                        behavior = interstitialConfig.redirectBehavior;
                    }
                } catch (Throwable e) {
                    ErrorLogger.error("AdDataUtil.getInterstitialRedirectBehavior", e);
                    behavior = 0;
                }
            }
            // A value that matches none of the three branches leaves skipped unchanged and the ad
            // open.
            if (behavior == AdsTemplate.SplashBehavior.CLOSE_NONE.getValue()) {
                closeAd();
            } else if (behavior == AdsTemplate.SplashBehavior.PAUSE_COUNT_DOWN.getValue()) {
                skipped = false;
            } else if (behavior == AdsTemplate.SplashBehavior.COUNT_DOWN_CONTINUE.getValue()){
                skipped = true;
            }
        }
    }

    @Override
    public final void resumeView() {
        // When skipped is true, the parent's resume handling is bypassed entirely and only the
        // view itself resumes.
        if (skipped) {
            if (adView != null) {
                adView.resume();
            }
            return;
        }
        super.resumeView();
    }

    @Override
    public final void pauseView() {
        if (skipped) {
            if (adView != null) {
                adView.pause();
            }
            return;
        }
        super.pauseView();
    }

    @Override
    public final void attachAd(TemplateAd templateAd){
        try {
            // Without loaded data, params and loader, adView keeps its previous value.
            if (adData == null || loadParams == null || adLoader == null) {
                return;
            }
            // Prefers currentActivity and falls back to the activity held by activityRef; if
            // neither is available, no view is built.
            Activity renderActivity = currentActivity == null ? (activityRef == null ? null : activityRef.get()) : currentActivity;
            if (renderActivity == null) {
                DebugLogger.debug("ADVISTA", "PopupAd renderView error: activity is null");
                return;
            }
            adView = new PopupAdView(renderActivity, loadParams, adData, adLoader, templateAd);
            DebugLogger.info("ADVISTA", "PopupAd renderView");
        } catch (Throwable e) {
            // Construction failures are logged and swallowed, so callers never see an exception.
            ErrorLogger.error("PopupAd", e);
        }
    }
}
