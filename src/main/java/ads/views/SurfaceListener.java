/*
 * Connects an ad view's MediaPlayer to the surface of a TextureView. When the surface first
 * becomes available, the player is taken from the view's config unless video is disabled, and its
 * completion is routed back to the view. The player is then given a new Surface, the view is
 * marked surface-ready, and playback starts if the view asked for it. A size change reattaches the
 * player and refreshes playback. Destruction detaches the player and releases the Surface held
 * here.
 */
package ads.views;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.view.BaseAdView;

import adconfig.AdConfig;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final BaseAdView adView;
    /**
     * The one Surface currently given to the player; this listener creates it and releases it on
     * replacement or on destroy.
     */
    private Surface currentSurface;

    public SurfaceListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        try {
            // After the view is released, no player is fetched or started.
            if (adView.released) return;
            if (adView.mediaPlayer == null) {
                AdConfig config = adView.config;
                if (config != null) {
                    // With video disabled this stores null, so the attach and playback steps below
                    // are skipped.
                    adView.mediaPlayer = config.disableVideo ? null : config.videoPlayer;
                    MediaPlayer player = adView.mediaPlayer;
                    if (player != null) {
                        player.setOnCompletionListener(mp -> adView.onVideoCompleted(mp));
                    }
                }
            }
            MediaPlayer player = adView.mediaPlayer;
            if (player != null) {
                attachSurface(player, surface);
                adView.surfaceReady = true;
                if (adView.playWhenReady) {
                    adView.startPlayback();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log("BaseAdView", th);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        try {
            if (adView.released) return;
            MediaPlayer player = adView.mediaPlayer;
            if (player != null) {
                attachSurface(player, surface);
                adView.surfaceReady = true;
                adView.refreshPlayback();
            }
        } catch (Throwable th) {
            ErrorLogger.log("BaseAdView", th);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MediaPlayer player = adView.mediaPlayer;
        if (player != null) {
            try {
                // Detach failures are ignored so the held Surface is still released below.
                player.setSurface(null);
            } catch (Throwable th) {}
        }
        if (currentSurface != null) {
            currentSurface.release();
            currentSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    private void attachSurface(MediaPlayer player, SurfaceTexture texture) {
        // The old Surface is released only after the player has switched to the new one.
        Surface previous = currentSurface;
        currentSurface = new Surface(texture);
        player.setSurface(currentSurface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
