// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One native ad: an image ad with no images, whose feed view is a plain "Ad" TextView. Exposure is
 * reported once a bound view is on a window (checked on the next main-loop pass, as the SDK's own
 * visibility check runs after attach), click when a click view is clicked.
 */
public class NativeAdData {
    /** Pattern type of an image ad (2 is video). */
    private static final int PATTERN_IMAGE = 1;

    public interface NativeAdMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(AdError error);
    }

    private NativeAdEventListener eventListener;
    private NativeAdMediaListener mediaListener;
    private View feedView;
    private boolean showCloseView = true;

    NativeAdData() {
    }

    public View getFeedView() {
        if (feedView == null) {
            TextView view = new TextView(AppContext.get());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            feedView = view;
            bind(view, null);
        }
        return feedView;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public List<AdGainImage> getImageList() {
        return new ArrayList<>();
    }

    public void showCloseView(boolean show) {
        this.showCloseView = show;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.eventListener = listener;
    }

    public void setNativeAdMediaListener(NativeAdMediaListener listener) {
        this.mediaListener = listener;
    }

    public void bindViewForInteraction(View adView, List<View> clickViews, NativeAdEventListener listener) {
        if (listener != null) this.eventListener = listener;
        bind(adView, clickViews);
    }

    /** Puts a plain "Ad" view in the container; with no video, playback completes at once. */
    public void bindMediaView(FrameLayout container, NativeAdMediaListener listener) {
        if (listener != null) this.mediaListener = listener;
        if (container != null) {
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            container.removeAllViews();
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AppContext.post(() -> {
            NativeAdMediaListener l = mediaListener;
            if (l == null) return;
            l.onVideoLoad();
            l.onVideoStart();
            l.onVideoCompleted();
        });
    }

    private void bind(View adView, List<View> clickViews) {
        if (adView == null) return;
        if (adView.isAttachedToWindow()) {
            AppContext.post(this::exposed);
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    AppContext.post(NativeAdData.this::exposed);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        List<View> targets = clickViews == null || clickViews.isEmpty()
                ? Collections.singletonList(adView) : clickViews;
        for (View target : targets) {
            if (target == null) continue;
            target.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked();
            });
        }
    }

    private void exposed() {
        if (eventListener != null) eventListener.onAdExposed();
    }
}
