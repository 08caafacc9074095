// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import java.util.List;

public interface NativeAdLoadListener {
    void onAdLoad(List<NativeAdData> list);

    void onAdError(AdError error);
}
