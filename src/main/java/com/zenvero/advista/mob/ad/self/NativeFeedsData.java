package com.zenvero.advista.mob.ad.self;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zenvero.advista.entity.ErrorMessages;

import java.util.List;

/** A loaded self-rendered feed ad of the advista SDK. */
public class NativeFeedsData {
    private final String imageUrl;
    /** 0 for an image ad, 1 for a video ad played by nmApAdVideo. */
    public int materialType;
    public NMPlayerView nmApAdVideo;
    public boolean shake;
    public int shakeWidth;
    public int shakeHeight;
    public Bitmap adsLogoBitmap;

    public NativeFeedsData(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public NMPlayerView getNmApAdVideo() {
        return nmApAdVideo;
    }

    public boolean supportShake() {
        return shake;
    }

    public void setShakeWidth(int shakeWidth) {
        this.shakeWidth = shakeWidth;
    }

    public void setShakeHeight(int shakeHeight) {
        this.shakeHeight = shakeHeight;
    }

    public Bitmap getAdsLogoBitmap() {
        return adsLogoBitmap;
    }

    /**
     * A click on any of clickViews is the ad's click. Once the container has been laid out, the ad
     * is exposed if the container shows on screen, and its exposure failed otherwise.
     */
    public void registerJalmeTorViews(Activity activity, ViewGroup container, List<View> clickViews,
                                      NativeAdEventListener listener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked());
            }
        }
        container.post(() -> {
            if (container.isShown() && container.getWidth() > 0 && container.getHeight() > 0) {
                listener.onAdExposure();
            } else {
                listener.onAdExposureFailed(70004, ErrorMessages.messages.get(70004));
            }
        });
    }
}
