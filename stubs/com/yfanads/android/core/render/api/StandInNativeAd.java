// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.render.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A self-render ad's data: an image ad with no image to fetch. Registering views reports the show
 * once the container is on screen, and a click on the container or a click view.
 */
public class StandInNativeAd implements YFNativeAd {
    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public String getVideoCoverImage() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        return Collections.emptyList();
    }

    @Override
    public int getAdSourceLogo() {
        return 0;
    }

    @Override
    public View getVideoView(Context context, YFAdVideoPlayConfig config) {
        return null;
    }

    @Override
    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        View.OnClickListener click = v -> listener.onAdClick(this);
        container.setOnClickListener(click);
        for (View view : clickViews.keySet()) {
            if (view != null) view.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(StandInNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
