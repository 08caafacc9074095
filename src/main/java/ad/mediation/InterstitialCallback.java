package ad.mediation;

import com.adgain.sdk.api.AdError;

/** Hears UnifiedAdController's interstitial ad: request, load, show, click, close and errors. */
public interface InterstitialCallback {
    void onRequest();

    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadCached();

    void onInterstitialAdLoadError(AdError adError);

    void onInterstitialAdShow();

    void onInterstitialAdShowError(AdError adError);

    void onInterstitialAdPlayEnd();

    void onInterstitialAdClick();

    void onInterstitialAdClosed();

    void onError(int code, String message);
}
