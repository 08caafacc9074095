// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.ad.EcpmInfo;
import com.zx.ad.StandIn;

/** Loads and shows on construction: a plain "Ad" view goes into the container, then shown is reported. */
public class BannerManager {

    public BannerManager(final Activity activity, final ViewGroup container, final BannerAdShowListener listener) {
        if (activity == null || container == null) return;
        final EcpmInfo info = new EcpmInfo("banner");
        StandIn.post(() -> {
            TextView view = StandIn.addAdView(activity, container, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (listener == null) return;
            view.setOnClickListener(v -> listener.onBannerClicked(info, null));
            listener.onBannerShown(info, null);
        });
    }
}
