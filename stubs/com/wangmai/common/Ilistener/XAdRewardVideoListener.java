// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.Ilistener;

import android.os.Bundle;

public interface XAdRewardVideoListener {
    void onAdRequest();

    void onAdLoad();

    void onNoAd(String reason);

    void onExposure();

    void onExposureFailed(String reason);

    void onClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError(String reason);

    void onRewarded(boolean isReward, Bundle extraInfo);

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errMessage);
}
