/*
 * When onFinish fires, this listener marks the owning ShakeView's ad as complete, unless the view
 * is already destroyed or has no ad.
 */
package app.jalmetor;

import com.zenvero.advista.mob.ad.self.JalmeTorAd;

import util.AdListenerBase;

public class JalmeTorAdTask extends AdListenerBase {
    public final ShakeView owner;

    public JalmeTorAdTask(ShakeView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        if (!this.owner.destroyed) {
            JalmeTorAd ad = this.owner.jalmeTorAd;
            if (ad != null) {
                ad.onComplete();
            }
        }
    }
}
