package com.zenvero.advista.mob.ad.self;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.FrameLayout;

/** The video player of a self-rendered ad. */
public class NMPlayerView extends FrameLayout {
    public MediaPlayer mediaPlayer;
    public boolean playing;

    public NMPlayerView(Context context) {
        super(context);
    }

    public boolean wasPlayingBeforePause() {
        return playing;
    }

    public void pauseVideo() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
        }
        playing = false;
    }

    public void resumeVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
        }
    }

    public void handleError(int what) {
        Log.w("NMPlayerView", "video error " + what);
        playing = false;
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }
}
