// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.splash;

import com.yfanads.android.model.YFAdError;

public interface YFSplashListener {
    void onAdClicked();

    void onAdClosed();

    void onAdExposure();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdShow();
}
