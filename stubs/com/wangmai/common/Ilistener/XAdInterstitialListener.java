// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.Ilistener;

public interface XAdInterstitialListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onExposure();

    void onExposureFailed(String reason);

    void onClick();

    void onAdClose();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errMessage);
}
