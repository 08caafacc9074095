// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public interface SplashAdListener {
    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdClose(boolean isTimeOut);

    void onSplashAdLoadFail(AdError error);

    void onSplashAdShowError(AdError error);

    void onAdLoadSuccess();

    void onAdCacheSuccess();
}
