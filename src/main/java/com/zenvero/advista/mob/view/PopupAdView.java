/*
 * Builds an interstitial's view: a full-size ConstraintLayout with a dimming background, holding a
 * white FrameLayout card. bindContent puts the ad's media, title and close button into the card
 * rather than into this view. A PopupLayoutRunnable built with this view is then posted to run
 * later on the view's queue.
 */
package com.zenvero.advista.mob.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvero.advista.R;
import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.sdk.AdLoadParams;

import ads.views.PopupLayoutRunnable;
import shake.util.AdItem;

/** An interstitial's view: the ad card centred over a dimmed screen. */
public class PopupAdView extends BaseAdView {
    public View centerLayout;
    /** Set when the card keeps the size it was given. */
    public boolean sizeLocked;

    public PopupAdView(Activity activity, AdLoadParams loadParams, AdItem adData, AdProviderApi adLoader, TemplateAd ad) {
        super(activity, loadParams, adData, adLoader, ad);
    }

    @Override
    public void prepare() {
        ConstraintLayout root = new ConstraintLayout(getContext());
        root.setBackgroundColor(0x99000000);
        FrameLayout center = new FrameLayout(getContext());
        center.setId(R.id.advista_ct_center);
        center.setBackgroundColor(Color.WHITE);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinning both top and bottom to the parent centres the wrap-content card vertically,
        // while its match-parent width spans the screen.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(center, params);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Content goes into the card, where the base prepare would put it into this view, so the
        // close button sits in the card's corner.
        bindContent(center);
        post(new PopupLayoutRunnable(this));
    }
}
