/*
 * Holds the hooks and context of one ad view: callers fill the public listener fields, and the
 * four-argument constructor attaches the context, ad data, loader and log builder. setTouchInfo
 * writes the last click's coordinates and duration into that log builder, while onTouch forwards a
 * touch's down and up points to onTouchListener.
 */
package adcore;

import android.content.Context;

import com.zenvero.advista.mob.ad.AdProviderApi;

import shake.util.AdItem;
import shake.util.AdLogBuilder;

/** An ad's show, click, touch and close hooks; onTouch hands the last touch to onTouchListener. */
public class ExposureCallbacks {
    public Runnable onShowListener;
    public Runnable onClickListener;
    public TouchListener onTouchListener;
    public Runnable onCloseListener;
    public Context context;
    public AdItem adData;
    public AdProviderApi adLoader;
    public AdLogBuilder requestParams;

    /**
     * Leaves every field null, so setTouchInfo and onTouch do nothing until requestParams and
     * onTouchListener are set.
     */
    public ExposureCallbacks() {
    }

    public ExposureCallbacks(Context context, AdItem adData, AdProviderApi adLoader, AdLogBuilder requestParams) {
        this.context = context;
        this.adData = adData;
        this.adLoader = adLoader;
        this.requestParams = requestParams;
    }

    /** The last click's point, scene and duration go into the ad's log. */
    public void setTouchInfo(int x, int y, int scene, int duration) {
        if (requestParams != null) {
            requestParams.putParam("click_x", String.valueOf(x));
            requestParams.putParam("click_y", String.valueOf(y));
            requestParams.putParam("click_duration", String.valueOf(duration));
        }
    }

    public interface TouchListener {
        void onTouch(int downX, int downY, int upX, int upY);
    }

    public void onTouch(int downX, int downY, int upX, int upY) {
        if (onTouchListener != null) {
            onTouchListener.onTouch(downX, downY, upX, upY);
        }
    }
}
