package listeners;

import android.media.MediaPlayer;

/** Hears an ad's video start: onAdStart runs once the player has begun rendering. */
public abstract class AdListenerBase implements MediaPlayer.OnInfoListener {

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            onAdStart();
        }
        return false;
    }

    public abstract void onAdStart();
}
