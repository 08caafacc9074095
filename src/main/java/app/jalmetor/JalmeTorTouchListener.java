/*
 * Records where a press starts and ends on the owner's view into the ad's downX/downY and upX/upY
 * fields. The positions are truncated to whole pixels relative to the touched view. Returning
 * false leaves the event unconsumed, so the view's own click handling still runs.
 */
package app.jalmetor;

import android.view.MotionEvent;
import android.view.View;

import com.zenvero.advista.mob.ad.self.JalmeTorAd;

public class JalmeTorTouchListener implements View.OnTouchListener {
    public final ShakeView owner;

    public JalmeTorTouchListener(ShakeView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Events are ignored after destruction or before an ad is attached. Moves and cancels pass
        // through the switch without being recorded.
        if (!this.owner.destroyed && this.owner.jalmeTorAd != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    JalmeTorAd ad = this.owner.jalmeTorAd;
                    if (ad != null) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        ad.downX = x;
                        ad.downY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    JalmeTorAd ad = this.owner.jalmeTorAd;
                    if (ad != null) {
                        int x2 = (int) event.getX();
                        int y2 = (int) event.getY();
                        ad.upX = x2;
                        ad.upY = y2;
                    }
                    break;
                }
            }
        }
        return false;
    }
}
