package ad.mediation;

import com.adgain.sdk.api.AdError;

/** Hears UnifiedAdController's feed splash: request, load, show, video, click, close and errors. */
public interface AdProviderApi {
    void onRequest();

    void onAdLoadSuccess();

    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdClose(boolean isTimeOut);

    void onSplashAdLoadFail(AdError adError);

    void onVideoCompleted();

    void onError(int code, String message);
}
