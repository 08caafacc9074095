package app.ads.wangmai;

/** Hears WangmaiAdLoader's interstitial ad: request, exposure, click, close and errors. */
public interface InterstitialAdCallback {
    void onRequest();

    void onAdRequest();

    void onExposure();

    void onClick();

    void onAdClose();

    void onNoAd(String reason);

    void onError(int code, String message);
}
