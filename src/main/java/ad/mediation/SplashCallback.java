package ad.mediation;

import com.adgain.sdk.api.AdError;

/** Hears UnifiedAdController's splash ad: request, load, show, click, close and errors. */
public interface SplashCallback {
    void onRequest();

    void onAdLoadSuccess();

    void onAdCacheSuccess();

    void onSplashAdShow();

    void onSplashAdShowError(AdError adError);

    void onSplashAdClick();

    void onSplashAdClose(boolean isTimeOut);

    void onSplashAdLoadFail(AdError adError);

    void onError(int code, String message);
}
