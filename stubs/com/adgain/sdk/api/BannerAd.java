// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads at once (load success on the main thread). The banner view is a plain "Ad" TextView;
 * show is reported when it is attached to a window, click when it is clicked.
 */
public class BannerAd {
    private final AdRequest request;
    private final BannerAdListener listener;
    private View bannerView;
    private boolean destroyed;

    public BannerAd(AdRequest request, BannerAdListener listener, boolean autoRefresh, boolean showClose) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        AppContext.post(() -> {
            if (destroyed) return;
            bannerView = newView();
            if (listener != null) listener.onBannerAdLoadSuccess();
        });
    }

    private View newView() {
        TextView view = new TextView(AppContext.get());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        int w = request != null && request.width > 0 ? request.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = request != null && request.height > 0 ? request.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed && listener != null) listener.onBannerAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (!destroyed && listener != null) listener.onBannerAdClick();
        });
        return view;
    }

    public boolean isReady() {
        return bannerView != null && !destroyed;
    }

    public View getBannerView() {
        return destroyed ? null : bannerView;
    }

    public void destroyAd() {
        destroyed = true;
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
