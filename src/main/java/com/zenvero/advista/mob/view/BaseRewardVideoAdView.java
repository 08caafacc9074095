/*
 * Turns the template ad view into a rewarded one. prepare hides the close button, rewires it to
 * close the ad directly, and adds a hidden glow and icon with a tip text in the centre. Completion
 * runs at most once. It comes from the video's end or, when there is no player, from a timer that
 * onShown starts for ExposureDelays.DELAY_MS. It tells the ad through super and through the ad's
 * onClose, then shows the close button.
 */
package com.zenvero.advista.mob.view;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.sdk.AdLoadParams;

import ads.views.AdEventListener;
import exposure.ExposureDelays;
import shake.util.AdItem;

/**
 * A rewarded ad's full-screen view. The close button appears once the video has played to its
 * end (an image ad: once it has been shown for the exposure time); the reward is then granted and
 * its tip, icon and glow shown.
 */
public class BaseRewardVideoAdView extends BaseAdView {
    public AdEventListener adEventListener;
    public boolean completed;
    public TextView successTipText;
    public ImageView successIcon;
    public ImageView successGlow;

    public BaseRewardVideoAdView(Activity activity, AdLoadParams loadParams, AdItem adData, AdProviderApi adLoader, TemplateAd ad) {
        super(activity, loadParams, adData, adLoader, ad);
        this.adEventListener = ad;
    }

    @Override
    public void prepare() {
        super.prepare();
        closeView.setVisibility(View.GONE);
        // The new listener replaces the base one, so a tap neither calls onClose again nor sets
        // CLOSE_BUTTON. onClose has already been sent on completion.
        closeView.setOnClickListener(v -> adView.closeAd());
        LinearLayout success = new LinearLayout(getContext());
        success.setOrientation(LinearLayout.VERTICAL);
        success.setGravity(Gravity.CENTER);
        successGlow = new ImageView(getContext());
        successGlow.setBackgroundColor(Color.YELLOW);
        successGlow.setVisibility(View.GONE);
        successIcon = new ImageView(getContext());
        successIcon.setBackgroundColor(Color.GREEN);
        successIcon.setVisibility(View.GONE);
        successTipText = new TextView(getContext());
        successTipText.setTextColor(Color.BLACK);
        success.addView(successGlow, new LinearLayout.LayoutParams(48, 48));
        success.addView(successIcon, new LinearLayout.LayoutParams(48, 48));
        success.addView(successTipText);
        addView(success, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onShown() {
        super.onShown();
        if (mediaPlayer == null) {
            // An image ad has no player, so this timer plays the part of the video's end.
            postDelayed(() -> onVideoCompleted(null), ExposureDelays.DELAY_MS);
        }
    }

    @Override
    public void onVideoCompleted(MediaPlayer mp) {
        // This guard makes completion run once and never after release, e.g. when the delayed
        // timer fires after the view was released.
        if (completed || released) {
            return;
        }
        completed = true;
        super.onVideoCompleted(mp);
        adEventListener.onClose();
        closeView.setVisibility(View.VISIBLE);
    }
}
