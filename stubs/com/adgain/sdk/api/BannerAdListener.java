// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public interface BannerAdListener {
    void onBannerAdLoadSuccess();

    void onBannerAdLoadError(AdError error);

    void onBannerAdShow();

    void onBannerAdShowError(AdError error);

    void onBannerAdClick();

    void onBannerAdClosed();
}
