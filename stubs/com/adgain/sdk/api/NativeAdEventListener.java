// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public interface NativeAdEventListener {
    void onAdExposed();

    void onAdClicked();

    void onAdRenderFail(AdError error);
}
