package jalmetor;

import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.self.JalmeTorAd;
import shake.util.AdItem;

/** Hands the slot's loaded ad to its JalmeTorAd; a failed load goes to the ad's listener. */
public class ExposureCallbackAdapter implements AdProviderApi.LoadListener {
    public final JalmeTorAd ad;

    public ExposureCallbackAdapter(JalmeTorAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(AdItem item) {
        ad.adTemplate = item;
        ad.loadTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadError(int code, String message) {
        if (ad.adListener != null) {
            ad.adListener.onLoadError(code, message);
        }
    }
}
