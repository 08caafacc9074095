// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.StandIn;

import java.util.HashMap;

/**
 * A banner view: loadAd fills it with a plain "Ad" view and reports loaded, then shown; when the
 * placement names a custom network, its adapter loads and its banner view is shown instead.
 */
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
        StandIn.CustomNetwork network = StandIn.customNetwork(placementId);
        if (network != null) {
            loadCustom((CustomBannerAdapter) network.newAdapter(), network);
            return;
        }
        // Unlike the AnyThink SDK, which requests an ad over the network and can report
        // onBannerFailed, this stub never fails on this path; it reports loaded and then shown in
        // one main-thread pass, whether or not the view is on screen.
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

    private void loadCustom(CustomBannerAdapter adapter, StandIn.CustomNetwork network) {
        final ATAdInfo info = new ATAdInfo(placementId, "Banner");
        adapter.internalLoad(getContext(), network.serverExtra, new HashMap<>(), new ATCustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
            }

            @Override
            public void onAdCacheLoaded(BaseAd... baseAds) {
                removeAllViews();
                addView(adapter.getBannerView());
                if (listener != null) listener.onBannerLoaded();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                if (listener != null) listener.onBannerFailed(new AdError(errorCode, errorMsg));
            }
        }, new CustomBannerEventListener() {
            @Override
            public void onBannerAdShow() {
                if (listener != null) listener.onBannerShow(info);
            }

            @Override
            public void onBannerAdClicked() {
                if (listener != null) listener.onBannerClicked(info);
            }

            @Override
            public void onBannerAdClose() {
                if (listener != null) listener.onBannerClose(info);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
