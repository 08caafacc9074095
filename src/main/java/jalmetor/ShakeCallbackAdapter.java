package jalmetor;

import com.zenvero.advista.mob.ad.self.JalmeTorAd;
import com.zenvero.advista.mob.view.ShakeAnimationView;

/** A click on the shake hint: the ad's click, or its skip when the hint clicked itself. */
public class ShakeCallbackAdapter implements ShakeAnimationView.Callback {
    public final JalmeTorAd ad;
    public final boolean isAutoClick;

    public ShakeCallbackAdapter(JalmeTorAd ad, boolean isAutoClick) {
        this.ad = ad;
        this.isAutoClick = isAutoClick;
    }

    @Override
    public void onClick() {
        if (isAutoClick) {
            ad.handleSkipClick();
        } else {
            ad.onComplete();
        }
    }
}
