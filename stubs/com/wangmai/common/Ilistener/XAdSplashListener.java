// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onExposure();

    void onExposureFailed(String reason);

    void onClick();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errMessage);
}
