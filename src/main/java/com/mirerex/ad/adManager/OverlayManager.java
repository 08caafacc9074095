package com.mirerex.ad.adManager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Full-screen overlays over an activity's content. */
public final class OverlayManager {
    private OverlayManager() {
    }

    /** One overlay: attach adds its layer over the activity's content, dismiss removes it. */
    public static class AdProviderApi {
        private FrameLayout layer;

        public ViewGroup attach(Activity activity) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            layer = new FrameLayout(activity);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return layer;
        }

        public void dismiss() {
            if (layer != null && layer.getParent() instanceof ViewGroup) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
            layer = null;
        }
    }
}
