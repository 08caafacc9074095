/*
 * Replays a feeds ad video on click. It rewinds and restarts the view's media player, clears the
 * quartile tracking flags so progress events can fire again, and logs an event. It then shows the
 * player group again and hides the end cover.
 */
package ads.views;

import android.media.MediaPlayer;
import android.view.View;

import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.view.FeedsAdView;

public class FeedsReplayClickListener implements View.OnClickListener {
    public final FeedsAdView feedsView;

    public FeedsReplayClickListener(FeedsAdView feedsView) {
        this.feedsView = feedsView;
    }

    @Override
    public final void onClick(View v) {
        MediaPlayer pv = feedsView.mediaPlayer;
        if (pv != null) {
            try {
                pv.seekTo(0);
                pv.start();
            } catch (IllegalStateException ignored) {
                // If the player is in a state that rejects seek or start, the flags and views are
                // left unchanged.
                return;
            }
            feedsView.startTracked = false;
            feedsView.firstQuartileTracked = false;
            feedsView.midpointTracked = false;
            feedsView.thirdQuartileTracked = false;
            ErrorLogger.logEvent(
                    feedsView.getContext(),
                    8,
                    4,
                    0,
                    ""
            );
            // Both views are optional, so each one is changed only when it is present.
            if (null != feedsView.playerGroup) {
                feedsView.playerGroup.setVisibility(View.VISIBLE);
            }
            if (null != feedsView.endCoverView) {
                feedsView.endCoverView.setVisibility(View.GONE);
            }
        }
    }
}
