// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.appsdkdex.ads;

import android.view.ViewGroup;
import android.widget.TextView;

import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;

/**
 * load reports the request on the main thread and is then ready. A show puts a plain "Ad" view in
 * the container and reports exposure; the splash then ends: the view is removed and dismissed is
 * reported.
 */
public class WMAdSplashad {
    private XAdSplashListener listener;
    private boolean loaded;
    private boolean destroyed;

    public WMAdSplashad() {
    }

    public void load(WMAdSlot slot, final XAdSplashListener listener) {
        this.listener = listener;
        StandIn.post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdRequest();
            loaded = true;
        });
    }

    public void show(final ViewGroup container) {
        final XAdSplashListener l = listener;
        if (l == null) return;
        if (!loaded || destroyed || container == null) {
            StandIn.post(() -> {
                if (!destroyed) l.onExposureFailed("ad not loaded");
            });
            return;
        }
        loaded = false;
        final TextView view = StandIn.adView(container.getContext());
        view.setOnClickListener(v -> {
            if (!destroyed) l.onClick();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> {
            if (destroyed) return;
            l.onExposure();
            StandIn.post(() -> {
                container.removeView(view);
                if (!destroyed) l.onAdDismissed();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
