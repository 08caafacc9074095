// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandIn;

/** A banner view: loadAd fills it with a plain "Ad" view and reports loaded, then shown. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            removeAllViews();
            final ATAdInfo info = new ATAdInfo(placementId, "Banner");
            TextView view = StandIn.addAdView(getContext(), this, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (listener == null) return;
            view.setOnClickListener(v -> listener.onBannerClicked(info));
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
