/*
 * Adds the shake view to the host if the host is wide enough. If the host is narrower than
 * MOB.minSlot times the screen width, the ad is told the container is too small and nothing is
 * added. Otherwise the shake image's animation is cleared and the view is added, filling the host.
 * Any throwable is logged.
 */
package app.jalmetor;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvero.advista.R;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.ad.self.JalmeTorAd;

import config.MOB;
import util.AnimationUtil;

public class ShakeViewTask implements Runnable {
    public final ShakeView owner;

    public ShakeViewTask(ShakeView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (!this.owner.destroyed && this.owner.hostView != null && this.owner.shakeView != null) {
                // host narrower than the required share of the screen width
                if (this.owner.hostView.getWidth() < this.owner.hostView.getContext().getResources().getDisplayMetrics().widthPixels * MOB.minSlot) {
                    JalmeTorAd ad = this.owner.jalmeTorAd;
                    if (ad != null) {
                        ad.notifyContainerTooSmall();
                    }
                } else if (this.owner.hostView instanceof ViewGroup) {
                    ImageView imageView = (ImageView) this.owner.shakeView.findViewById(R.id.advista_iv_shake);
                    if (imageView != null) {
                        AnimationUtil.clearAnimation(imageView);
                    }
                    // Both -1 values are MATCH_PARENT, so the shake view covers the whole host.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
                    ((ViewGroup) this.owner.hostView).addView(this.owner.shakeView, layoutParams);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log("JalmeTorView", th);
        }
    }
}
