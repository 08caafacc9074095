package app.ads.wangmai;

/** Hears WangmaiAdLoader's splash ad: request, exposure, click, zoom-out, dismissal and errors. */
public interface SplashAdCallback {
    void onRequest();

    void onAdRequest();

    void onExposure();

    void onClick();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();

    void onNoAd(String reason);

    void onError(int code, String message);
}
