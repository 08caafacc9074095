// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.quaralix.sdk.core.scene.base.CommonAd;

/** A native ad: plain texts, and its clicks come from the views its provider names. */
public class NativeAd extends CommonAd<NativeInteractionListenerSimple> {
    public NativeAd(String adId, int price) {
        super(adId, price);
    }

    public View getAdvanceView(Context context, ViewGroup parent) {
        return plainView(context);
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public String getProductIconUrl() {
        return "";
    }

    public String getSource() {
        return "YoMore";
    }

    /** Each click view reports a click; each close view reports closed. */
    public void registerViewForInteraction(ViewGroup adView, NativeViewProviderSimple provider) {
        for (View v : provider.getClickViewList()) {
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        for (View v : provider.getCloseViewList()) {
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClosed();
            });
        }
    }
}
