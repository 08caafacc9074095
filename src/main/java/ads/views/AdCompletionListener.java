/*
 * Passes MediaPlayer playback completion on to the ad view it was built with, along with the
 * player that finished.
 */
package ads.views;

import android.media.MediaPlayer;

import com.zenvero.advista.mob.view.BaseAdView;

public class AdCompletionListener implements MediaPlayer.OnCompletionListener {

    public final BaseAdView adView;

    public AdCompletionListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        adView.onPlaybackComplete(mp);
    }
}
