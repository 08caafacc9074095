package ad.feed;

import com.zenvero.advista.mob.ad.TemplateAd;

/** Hears an advista template ad through VistaAdManager: request, load, show, click and close. */
public interface AdProviderApi {
    void onRequest();

    void onAdLoaded(TemplateAd ad);

    void onResourceReady();

    void onLoadError(int code, String message);

    void onShowError(int code, String message);

    void onAdExposure();

    void onAdExposureFailed(int code, String message);

    void onAdClicked();

    void onAdSkipped();

    void onAdClosed();
}
