// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.quaralix.sdk.core.scene.base.CommonAd;

public class FeedAd extends CommonAd<FeedInteractionListenerSimple> {
    public FeedAd(String adId, int price) {
        super(adId, price);
    }

    public View getAdView(Context context, ViewGroup parent) {
        return plainView(context);
    }
}
