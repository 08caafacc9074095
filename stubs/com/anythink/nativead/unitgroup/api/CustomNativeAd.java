// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

/**
 * Base of a native ad an adapter hands to mediation. The notify methods tell mediation (the
 * stand-in's NativeAd, through setMediationListener) about events.
 */
public abstract class CustomNativeAd extends BaseAd {
    /** Mediation's ear for the ad's events. */
    public interface MediationListener {
        void onClicked();

        void onImpressed();

        void onDislike();
    }

    private MediationListener mediationListener;

    public final void setMediationListener(MediationListener listener) {
        mediationListener = listener;
    }

    public void clear(View view) {
    }

    public void destroy() {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public String getAdFrom() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescriptionText() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    public View getAdMediaView(Object... object) {
        return null;
    }

    public void prepare(View view, ATNativePrepareInfo prepareInfo) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public final void notifyAdClicked() {
        if (mediationListener != null) mediationListener.onClicked();
    }

    public final void notifyAdImpression() {
        if (mediationListener != null) mediationListener.onImpressed();
    }

    public final void notifyAdVideoStart() {
    }

    public final void notifyAdVideoEnd() {
    }

    public final void notifyAdDislikeClick() {
        if (mediationListener != null) mediationListener.onDislike();
    }
}
