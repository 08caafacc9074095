package ad.mediation;

import com.adgain.sdk.api.AdError;
import com.adgain.sdk.api.NativeAdData;
import java.util.List;

/** Hears UnifiedAdController's native feed ad: request, load, exposure, video, click and errors. */
public interface NativeCallback {
    void onRequest();

    void onAdLoad(List<NativeAdData> list);

    void onAdError(AdError adError);

    void onAdExposed();

    void onAdClicked();

    void onAdRenderFail(AdError adError);

    void onVideoLoad();

    void onVideoCompleted();

    void onError(int code, String message);
}
