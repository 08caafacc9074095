// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * One loaded native ad. renderAdContainer puts the given view (or, without one, a plain "Ad" view)
 * into the ad view; prepare reports the impression. Clicking the view reports a click. An ad a
 * custom network loaded shows its own media view and reports its own events.
 */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private final CustomNativeAd customAd;

    NativeAd(String placementId) {
        this(placementId, null);
    }

    NativeAd(String placementId, CustomNativeAd customAd) {
        this.info = new ATAdInfo(placementId, "Native");
        this.customAd = customAd;
        if (customAd != null) {
            customAd.setMediationListener(new CustomNativeAd.MediationListener() {
                @Override
                public void onClicked() {
                    if (eventListener != null) eventListener.onAdClicked(adView, info);
                }

                @Override
                public void onImpressed() {
                    if (eventListener != null) eventListener.onAdImpressed(adView, info);
                }

                @Override
                public void onDislike() {
                    if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info);
                }
            });
        }
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        view.removeAllViews();
        if (customAd != null) {
            View media = customAd.getAdMediaView();
            View content = selfRenderView != null ? selfRenderView : media;
            if (content != null) view.addView(content);
            return;
        }
        View content = selfRenderView;
        if (content == null) {
            content = StandIn.addAdView(view.getContext(), view, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            view.addView(content);
        }
        content.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onAdClicked(view, info);
        });
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        if (customAd != null) {
            customAd.prepare(view, prepareInfo);
            return;
        }
        if (prepareInfo != null && prepareInfo.getCloseView() != null) {
            prepareInfo.getCloseView().setOnClickListener(v -> {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
            });
        }
        StandIn.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, info);
        });
    }

    public void destory() {
        if (customAd != null) customAd.destroy();
        if (adView != null) adView.removeAllViews();
        eventListener = null;
        dislikeListener = null;
    }
}
