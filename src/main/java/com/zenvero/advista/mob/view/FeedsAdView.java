package com.zenvero.advista.mob.view;

import android.app.Activity;
import android.view.View;

import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.sdk.AdLoadParams;

import ads.views.AdEventListener;
import shake.util.AdItem;

/** A feed ad's view, shown inside the app's own list or container. */
public class FeedsAdView extends BaseAdView {
    public AdEventListener adEventListener;
    public boolean completed;
    public boolean startTracked;
    public boolean firstQuartileTracked;
    public boolean midpointTracked;
    public boolean thirdQuartileTracked;
    public View playerGroup;
    public View endCoverView;

    public FeedsAdView(Activity activity, AdLoadParams loadParams, AdItem adData, AdProviderApi adLoader, TemplateAd ad) {
        super(activity, loadParams, adData, adLoader, ad);
        this.adEventListener = ad;
    }

    /** Shows item in this view, starting its video when play is set. */
    public void showAd(AdItem item, boolean play) {
        adData = item;
        removeAllViews();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepare();
        if (play) {
            play();
        }
    }
}
