// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.render.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** Native (self-render) ad data; the stand-in's is StandInNativeAd. */
public interface YFNativeAd {

    interface VideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoProgress(int current, int duration);

        void onVideoError();
    }

    interface AdInteractionListener {
        void onAdShow(YFNativeAd ad);

        void onAdClick(YFNativeAd ad);

        void onAdClose(YFNativeAd ad);
    }

    int getMaterialType();

    String getVideoCoverImage();

    List<String> getImageList();

    int getAdSourceLogo();

    View getVideoView(Context context, YFAdVideoPlayConfig config);

    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                    AdInteractionListener listener);

    void setVideoPlayListener(VideoPlayListener listener);
}
