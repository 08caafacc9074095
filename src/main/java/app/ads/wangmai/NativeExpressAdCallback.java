package app.ads.wangmai;

import android.view.View;

/** Hears WangmaiAdLoader's express native ad: request, render, exposure, click, close and errors. */
public interface NativeExpressAdCallback {
    void onRequest();

    void onAdRequest();

    void onRenderSuccess(View view, int width, int height);

    void onADIsVideo(boolean isVideo);

    void onExposure();

    void onClick();

    void onAdClose();

    void onNoAd(String reason);

    void onError(int code, String message);
}
