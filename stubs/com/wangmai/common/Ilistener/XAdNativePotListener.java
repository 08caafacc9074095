// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.Ilistener;

import com.wangmai.common.nativepot.NativeWMResponse;

public interface XAdNativePotListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onNativePresent(NativeWMResponse response);

    void onExposure();

    void onClick();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errMessage);
}
