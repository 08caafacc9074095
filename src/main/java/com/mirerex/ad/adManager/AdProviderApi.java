package com.mirerex.ad.adManager;

import com.yfanads.android.model.ExpView;
import com.yfanads.android.model.YFAdError;
import java.util.List;

/**
 * A renderer that also hears a YFAds banner or native load through MixedAdManager; each event
 * does nothing unless overridden.
 */
public abstract class AdProviderApi extends NativeAdViewRenderer {
    public void onRequest() {
    }

    public void onExpRendered(ExpView expView) {
    }

    public void onAdLoaded(List<ExpView> list) {
    }

    public void onAdFailed(YFAdError error) {
    }

    public void onAdExposure() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdRenderFailed() {
    }

    public void onVideoPlayComplete() {
    }

    public void onError(int code, String message) {
    }
}
