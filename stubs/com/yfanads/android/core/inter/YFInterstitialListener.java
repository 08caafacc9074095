// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.inter;

import com.yfanads.android.model.YFAdError;

public interface YFInterstitialListener {
    void onAdClicked();

    void onAdClosed();

    void onAdExposure();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdShow();
}
