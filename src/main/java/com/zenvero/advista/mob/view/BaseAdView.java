/*
 * Builds and runs a template ad's view. prepare calls bindContent, which stacks the media above
 * the ad's description and puts a close button in the top corner. The media is an image loaded
 * with Glide or, for an .mp4 url, a TextureView with a MediaPlayer prepared asynchronously. play
 * records playWhenReady and starts at once if surfaceReady is set. The prepared callback and
 * resume start the video again when both flags are set and it is not playing. Clicks and close
 * taps record a click scene and go to the TemplateAd, which also hears the video's end. release
 * frees the player and any overlay and refuses later starts.
 */
package com.zenvero.advista.mob.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.log.LogParams;
import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.sdk.AdLoadParams;

import adconfig.AdConfig;
import ads.views.AdCompletionListener;
import ads.views.SurfaceListener;
import shake.util.AdItem;

/**
 * A template ad's view: the ad's image (or its video, for an .mp4 material) and title. A click
 * goes to the ad's click path; the close button closes the ad.
 */
public class BaseAdView extends FrameLayout {
    public final AdLoadParams loadParams;
    public AdItem adData;
    public final AdProviderApi adLoader;
    /** The ad this view shows; it hears the view's click, close and video end. */
    public final TemplateAd adView;
    public exposure.AdConfig exposureListener;
    public LogParams.ClickScene clickScene = LogParams.ClickScene.USER_CLICK;
    public boolean closed;
    public boolean skipped;
    public Dialog overlay;
    public AdConfig config;
    public MediaPlayer mediaPlayer;
    public boolean released;
    public boolean surfaceReady;
    public boolean playWhenReady;
    public boolean visible;
    public boolean started;
    public ImageView imageView;
    public TextView titleView;
    public View closeView;

    public BaseAdView(Activity activity, AdLoadParams loadParams, AdItem adData, AdProviderApi adLoader, TemplateAd ad) {
        super(activity);
        this.loadParams = loadParams;
        this.adData = adData;
        this.adLoader = adLoader;
        this.adView = ad;
    }

    /** Builds the view's content. */
    public void prepare() {
        bindContent(this);
    }

    /** Puts the image or video, the title and the close button into parent. */
    public void bindContent(ViewGroup parent) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        String murl = adData == null ? null : adData.getMurl();
        // Only a url that ends exactly in .mp4 gets a player. A url with a query string after
        // .mp4, or a null adData, falls to the image branch.
        if (murl != null && murl.endsWith(".mp4")) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new AdCompletionListener(this));
                mediaPlayer.setDataSource(murl);
                // Preparation runs asynchronously, so this callback is where a start asked for
                // earlier can happen, provided the surface is ready.
                mediaPlayer.setOnPreparedListener(mp -> refreshPlayback());
                mediaPlayer.prepareAsync();
            } catch (Throwable t) {
                // A failed setup is only logged and the player stays in the field. The texture is
                // still added, and startPlayback catches IllegalStateException on later starts.
                ErrorLogger.log("BaseAdView", t);
            }
            TextureView texture = new TextureView(getContext());
            texture.setSurfaceTextureListener(new SurfaceListener(this));
            // Height 0 with weight 1 gives the media all the height the title leaves.
            column.addView(texture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (murl != null && !murl.isEmpty()) {
                Glide.with(getContext()).load(murl).into(imageView);
            }
            column.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setText(adData == null ? "" : adData.getDesc());
        column.addView(titleView);
        parent.addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A click on this view that no child consumes is reported as USER_CLICK through
        // adView.onComplete.
        setOnClickListener(v -> {
            clickScene = LogParams.ClickScene.USER_CLICK;
            adView.onComplete();
        });
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> {
            // The scene is set before the ad is told, so it already reads CLOSE_BUTTON when
            // onClose and closeAd run.
            clickScene = LogParams.ClickScene.CLOSE_BUTTON;
            adView.onClose();
            adView.closeAd();
        });
        closeView = close;
        parent.addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void onShown() {
        visible = true;
    }

    public void setOpen(boolean open) {
        visible = open;
    }

    public void play() {
        playWhenReady = true;
        // Without a ready surface, only the request is recorded, and a later refreshPlayback
        // starts the video.
        if (surfaceReady) {
            startPlayback();
        }
    }

    public void startPlayback() {
        // released stays set once release runs, so this method never starts a player again, even
        // if a new one is assigned.
        if (mediaPlayer != null && !released) {
            try {
                mediaPlayer.start();
                started = true;
            } catch (IllegalStateException e) {
                ErrorLogger.log("BaseAdView", e);
            }
        }
    }

    /** Starts the player again when it should be playing and is not. */
    public void refreshPlayback() {
        // The isPlaying check stops a second start on a running player, e.g. when resume follows
        // the prepared callback.
        if (playWhenReady && surfaceReady && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            startPlayback();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void resume() {
        refreshPlayback();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public void onPlaybackComplete(MediaPlayer mp) {
        onVideoCompleted(mp);
    }

    /** The video has played to its end: the ad hears it. */
    public void onVideoCompleted(MediaPlayer mp) {
        // Clearing playWhenReady stops resume or the prepared callback from restarting the
        // finished video.
        playWhenReady = false;
        adView.onShow();
    }

    public void release() {
        // Setting released first makes startPlayback refuse any start that comes after this call.
        released = true;
        visible = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }
}
