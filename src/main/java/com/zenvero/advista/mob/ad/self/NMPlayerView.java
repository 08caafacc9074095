/*
 * Plays a self-rendered ad's video through a MediaPlayer that callers put in the public
 * mediaPlayer field. show adds this view to a container and adds a TextureView to itself. When the
 * texture's surface appears, the player is bound to it and started, and the listener hears the
 * start. When the surface goes away, the video pauses and the surface is released. The playing
 * flag records whether this view last started the player, and pause, resume, error, completion and
 * destroy keep it current.
 */
package com.zenvero.advista.mob.ad.self;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.FrameLayout;

/** The video player of a self-rendered ad. */
public class NMPlayerView extends FrameLayout {
    public MediaPlayer mediaPlayer;
    public boolean playing;
    public NativeVideoViewListener videoViewListener;
    private Surface videoSurface;

    public NMPlayerView(Context context) {
        super(context);
    }

    public boolean wasPlayingBeforePause() {
        return playing;
    }

    public void pauseVideo() {
        // Pause is called only when this view started the player, but the flag is cleared either
        // way.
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
            // Once the field is null, later show, resumeVideo and setVideoMute calls find no
            // player and do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    public void setVideoViewListener(NativeVideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setVideoMute(boolean mute) {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Puts the player into container and plays the video on it once its surface exists. */
    public void show(ViewGroup container) {
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no player, only the empty view is added and no texture is created, so nothing
        // plays.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            if (videoViewListener != null) {
                videoViewListener.onVideoCompleted();
            }
        });
        TextureView texture = new TextureView(getContext());
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // A surface from an earlier texture is released before a new one is bound, so
                    // the view holds one Surface at a time.
                    if (videoSurface != null) {
                        videoSurface.release();
                    }
                    videoSurface = new Surface(surface);
                    mediaPlayer.setSurface(videoSurface);
                    resumeVideo();
                    if (videoViewListener != null) {
                        videoViewListener.onVideoStart();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                pauseVideo();
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(texture);
    }
}
