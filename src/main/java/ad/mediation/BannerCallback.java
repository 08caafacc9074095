package ad.mediation;

import com.adgain.sdk.api.AdError;

/** Hears UnifiedAdController's banner ad: request, load, show, click, close and errors. */
public interface BannerCallback {
    void onRequest();

    void onBannerAdLoadSuccess();

    void onBannerAdLoadError(AdError adError);

    void onBannerAdShow();

    void onBannerAdShowError(AdError adError);

    void onBannerAdClick();

    void onBannerAdClosed();

    void onError(int code, String message);
}
