/*
 * The vertical-screen variant of the rewarded ad view. It adds nothing of its own and takes all
 * layout, playback and completion behaviour from BaseRewardVideoAdView.
 */
package com.zenvero.advista.mob.view;

import android.app.Activity;

import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.sdk.AdLoadParams;

import shake.util.AdItem;

/** The rewarded ad's view for a Vertical:VerticalAd screen. */
public class RewardVideoVerticalAdView extends BaseRewardVideoAdView {
    public RewardVideoVerticalAdView(Activity activity, AdLoadParams loadParams, AdItem adData, AdProviderApi adLoader, TemplateAd ad) {
        super(activity, loadParams, adData, adLoader, ad);
    }
}
