// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wangmai.common.Ilistener.XAdNativePotListener;

import java.util.List;

/**
 * A loaded native ad for the app to render. Its material views are plain "Ad" TextViews; clicks
 * on registered views and notifyAdViewShow are reported to the load's listener.
 */
public class NativeWMResponse {
    private final Context context;
    private final XAdNativePotListener listener;
    private final AdBaseInfo baseInfo = new AdBaseInfo();
    private boolean exposed;

    public NativeWMResponse(Context context, XAdNativePotListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private TextView adText() {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public ViewGroup buildContainer() {
        return new FrameLayout(context);
    }

    public void bindToAdContainer(ViewGroup container, View adView) {
        if (container != null && adView != null && adView.getParent() == null) {
            container.addView(adView);
        }
    }

    /** With no video to play, an auto-playing view reports start and completion at once. */
    public WMVideoBean buildVideoView(WMVideoOption option, final WMVideoListener videoListener) {
        if (option != null && option.autoPlay && videoListener != null) {
            post(() -> {
                videoListener.onStart();
                videoListener.onComplete();
            });
        }
        return new WMVideoBean(adText(), new WMVideoControl());
    }

    public HtmlBean buildHtmlView() {
        return new HtmlBean(adText());
    }

    public void registerClickableViews(List<View> views) {
        if (views == null) return;
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClick();
            });
        }
    }

    public void notifyAdViewShow() {
        if (exposed) return;
        exposed = true;
        post(() -> {
            if (listener != null) listener.onExposure();
        });
    }

    public AdBaseInfo getBaseInfo() {
        return baseInfo;
    }
}
