/*
 * Passes a MediaPlayer error's what code to the player view's handleError and drops the extra
 * code.
 */
package app.jalmetor;

import android.media.MediaPlayer;

import com.zenvero.advista.mob.ad.self.NMPlayerView;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final NMPlayerView playerView;

    public PlayerErrorListener(NMPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.playerView.handleError(what);
        // Returning false lets MediaPlayer go on to call its completion listener as well.
        return false;
    }
}
