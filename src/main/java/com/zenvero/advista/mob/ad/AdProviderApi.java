package com.zenvero.advista.mob.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zenvero.advista.entity.BidRequestEntity;
import shake.util.AdItem;
import shake.util.AdLogBuilder;

/** One advista ad slot: its ids, size and log, where clicks count and when the ad is exposed. */
public class AdProviderApi {
    /** Hears the slot's ad arrive or fail. */
    public interface LoadListener {
        void onAdLoaded(AdItem item);

        void onLoadError(int code, String message);
    }

    public Context context;
    public String requestId;
    public final String sposId;
    public final BidRequestEntity.SpaceScene scene;
    public final int width;
    public final int height;
    public final AdLogBuilder requestParams;
    public final long loadTimeout;
    public LoadListener listener;
    public long lastTime;
    public Runnable onShowListener;
    public Runnable onClickListener;
    public Runnable onFailListener;
    public Runnable onExposeListener;

    public AdProviderApi(Context context, String requestId, String sposId, BidRequestEntity.SpaceScene scene,
                         int width, int height, AdLogBuilder requestParams, long loadTimeout, LoadListener listener) {
        this.context = context;
        this.requestId = requestId;
        this.sposId = sposId;
        this.scene = scene;
        this.width = width;
        this.height = height;
        this.requestParams = requestParams;
        this.loadTimeout = loadTimeout;
        this.listener = listener;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /** The time of the slot's latest interaction. */
    public long updateTime(long now) {
        return now;
    }

    /** Whether a touch (down and up point) lies inside the slot; a slot without a size takes any. */
    public boolean isInArea(int downX, int downY, int upX, int upY) {
        if (width <= 0 || height <= 0) {
            return true;
        }
        return inside(downX, downY) && inside(upX, upY);
    }

    private boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x <= width && y <= height;
    }

    /** Calls onExposed on the main thread when the shown view has a size; then onExposeListener. */
    public void checkExposure(int viewWidth, int viewHeight, Runnable onExposed) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            onExposed.run();
            if (onExposeListener != null) {
                onExposeListener.run();
            }
        });
    }
}
