// Plain stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an entity's still frame. Starting it plays the frame for
 * SVGAVideoEntity.DURATION_MS (an entity without a frame finishes at once), then onFinished is
 * called on the main thread.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageBitmap(videoItem == null ? null : videoItem.getFrame());
    }

    /** Starts the animation (obfuscated name). */
    public void ЪСЛдБУЯбяАбТБЪ() {
        if (videoItem == null) return;
        animating = true;
        long duration = videoItem.getFrame() == null ? 0L : SVGAVideoEntity.DURATION_MS;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!animating) return;
                animating = false;
                if (clearsAfterStop) videoItem = null;
                if (callback != null) callback.onFinished();
            }
        }, duration);
    }

    /** Stops the animation (obfuscated name). */
    public void ЮДЬЫЯЗрэЧХдТ() {
        animating = false;
        if (clearsAfterStop) videoItem = null;
    }

    /** Clears the drawn content (obfuscated name). */
    public void уШэцФзЙ() {
        videoItem = null;
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
        if (clearsAfterDetached) videoItem = null;
    }
}
