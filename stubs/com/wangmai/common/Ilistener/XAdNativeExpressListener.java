// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.Ilistener;

import android.view.View;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onADIsVideo(boolean isVideo);

    void onRenderSuccess(View view, int width, int height);

    void onRenderFailed(String errMessage);

    void onExposure();

    void onClick();

    void onAdClose();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errMessage);
}
