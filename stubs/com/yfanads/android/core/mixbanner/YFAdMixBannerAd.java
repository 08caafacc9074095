// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.mixbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yfanads.android.core.nat.YFNativeExpressListener;
import com.yfanads.android.core.render.api.StandInNativeAd;
import com.yfanads.android.model.ExpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads at once: onAdLoaded on the main thread. A unit is a template unit (ExpViews whose view is
 * a plain "Ad" card with a "×" that removes it and reports closed) unless its id names it a
 * self-render unit ("native" in the id): then the ExpViews carry only native data for the app to
 * render. Exposure is reported when a view is attached to a window; showAds reports onAdShown
 * once per load.
 */
public class YFAdMixBannerAd {
    private final Context context;
    private final YFNativeExpressListener listener;
    private int acceptedWidthDp;
    private int acceptedHeightDp;
    private int adsNumbers = 1;
    private List<ExpView> loaded;
    private boolean shown;
    private boolean destroyed;

    public YFAdMixBannerAd(Context context, YFNativeExpressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setViewAcceptedSize(int widthDp, int heightDp) {
        this.acceptedWidthDp = widthDp;
        this.acceptedHeightDp = heightDp;
    }

    public void setAdsNumbers(int count) {
        this.adsNumbers = Math.max(1, count);
    }

    public void loadOnly(String adId) {
        post(() -> {
            if (destroyed || listener == null) return;
            List<ExpView> list = new ArrayList<>();
            boolean selfRender = adId != null && adId.contains("native");
            for (int i = 0; i < adsNumbers; i++) {
                list.add(selfRender ? new ExpView(null, new StandInNativeAd()) : newExpView());
            }
            loaded = list;
            shown = false;
            listener.onAdLoaded(list);
        });
    }

    private ExpView newExpView() {
        final FrameLayout view = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        view.addView(text);
        TextView close = new TextView(context);
        close.setText("×");
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setLayoutParams(new ViewGroup.LayoutParams(px(acceptedWidthDp, ViewGroup.LayoutParams.MATCH_PARENT),
                px(acceptedHeightDp, ViewGroup.LayoutParams.WRAP_CONTENT)));
        final ExpView expView = new ExpView(view, null);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!destroyed) listener.onAdExposure(expView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (!destroyed) listener.onAdClicked(expView);
        });
        close.setOnClickListener(v -> {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (!destroyed) listener.onAdClosed(expView);
        });
        return expView;
    }

    private int px(int dp, int fallback) {
        if (dp <= 0) return fallback;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public void showAds(Activity activity) {
        if (loaded == null || shown || destroyed) return;
        shown = true;
        post(() -> {
            if (!destroyed && listener != null) listener.onAdShown();
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }
}
