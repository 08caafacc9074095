package app.ads.wangmai;

import com.wangmai.common.nativepot.NativeWMResponse;

/** Hears WangmaiAdLoader's self-rendered ad: request, data, exposure, click, completion and dismissal. */
public interface NativePotAdCallback {
    void onRequest();

    void onAdRequest();

    void onNativePresent(NativeWMResponse wmResponse);

    void onExposure();

    void onClick();

    void onComplete();

    void onAdDismissed();

    void onNoAd(String reason);
}
