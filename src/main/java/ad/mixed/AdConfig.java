package ad.mixed;

import com.yfanads.android.model.YFAdError;

/** Hears a MixedAdManager YFAds ad: request, show, exposure, click, close and errors. */
public interface AdConfig {
    void onRequest();

    void onAdShown();

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onError(int code, String message);
}
