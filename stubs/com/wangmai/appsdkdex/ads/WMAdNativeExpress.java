// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.appsdkdex.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.Utils;

/**
 * Loads on construction: request, not-video, then render success on the main thread with a plain
 * "Ad" TextView of the slot's size. Exposure is reported when the view is attached to a window.
 */
public class WMAdNativeExpress {
    private final XAdNativeExpressListener listener;
    private boolean destroyed;

    public WMAdNativeExpress(final WMAdSlot slot, XAdNativeExpressListener listener) {
        this.listener = listener;
        StandIn.post(() -> {
            if (destroyed || this.listener == null) return;
            this.listener.onAdRequest();
            TextView view = StandIn.adView(StandIn.appContext());
            int w = slot != null && slot.getWidth() > 0 ? Utils.dip2px(view.getContext(), slot.getWidth())
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            int h = slot != null && slot.getHeight() > 0 ? Utils.dip2px(view.getContext(), slot.getHeight())
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (!destroyed) WMAdNativeExpress.this.listener.onExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view.setOnClickListener(v -> {
                if (!destroyed) this.listener.onClick();
            });
            this.listener.onADIsVideo(false);
            this.listener.onRenderSuccess(view, Math.max(w, 0), Math.max(h, 0));
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
