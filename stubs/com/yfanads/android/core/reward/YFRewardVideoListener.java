// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.reward;

import com.yfanads.android.model.YFAdError;

public interface YFRewardVideoListener {
    void onAdClicked();

    void onAdClosed();

    void onAdExposure();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdShow();

    void onRewardVerify(YFRewardServerCallBackInf callBackInf);

    void onVideoCached();

    void onVideoComplete();

    void onVideoSkip();

    void onVideoStart();
}
