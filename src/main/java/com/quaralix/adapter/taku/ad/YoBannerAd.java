/*
 * Banner adapter driven by the mediation framework. A load or bidding request stores the slot id
 * and hands off to AdRequestHelper with a ConfigLoadCallback, which later fills in the context,
 * size and bannerAd on this object. Once bannerAd is set the ad counts as ready. getBannerView
 * then connects the SDK's show, click and close events to the framework's impression listener and
 * returns the ad view. destory releases the ad and clears the stored state.
 */
package com.quaralix.adapter.taku.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.quaralix.sdk.core.YoMoreAd;
import com.quaralix.sdk.core.scene.BannerAd;
import com.quaralix.sdk.core.scene.BannerInteractionListenerSimple;

import java.util.Map;

public class YoBannerAd extends CustomBannerAdapter {
    /**
     * Filled in by BannerLoadResultListener from the load's context and used to build the ad view.
     */
    public Context context;
    public BannerAd bannerAd;
    public String placementId;
    /**
     * Set by startBiddingRequest. While it is true, a successful load reports a bid price instead
     * of signalling readiness.
     */
    public boolean bidding = false;
    /**
     * Zero means no width was given, and ConfigLoadCallback then falls back to the screen width.
     */
    public int width = 0;
    public int height = 0;

    // Expose the protected load listener to the load callbacks in this package.
    public static ATCustomLoadListener getFailureLoadListener(YoBannerAd ad) {
        return ad.mLoadListener;
    }

    public static ATCustomLoadListener getReadyLoadListener(YoBannerAd ad) {
        return ad.mLoadListener;
    }

    public static ATCustomLoadListener getFailLoadListener(YoBannerAd ad) {
        return ad.mLoadListener;
    }

    public static ATCustomLoadListener getEmptyLoadListener(YoBannerAd ad) {
        return ad.mLoadListener;
    }

    public static ATCustomLoadListener getLoadedLoadListener(YoBannerAd ad) {
        return ad.mLoadListener;
    }

    @Override
    public View getBannerView() {
        if (bannerAd != null) {
            // The interaction listener is attached each time the view is requested, before the
            // view is created. Show failures are not forwarded to the framework.
            bannerAd.setInteractionListener(new BannerInteractionListenerSimple() {
                @Override
                public void onAdShowed() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }

                @Override
                public void onAdShowFail(int i, String s) {
                }
            });
            View view = bannerAd.getAdView(context, null);
            // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the banner
            // fills the parent's width and takes its own height.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return view;
        }
        // Reached before a load succeeds or after destory has cleared the ad.
        return null;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public boolean isAdReady() {
        return bannerAd != null;
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return "QuaraLix";
    }

    @Override
    public String getNetworkSDKVersion() {
        return YoMoreAd.getSdkVersionName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
        // The slot id comes from the first map, while ConfigLoadCallback reads the size extras
        // from the second map.
        this.placementId = ATInitMediation.getStringFromMap(map, "slot_id");
        AdRequestHelper.loadAd(
                context,
                placementId,
                map,
                map1,
                new ConfigLoadCallback(this, map1, context)
        );
    }

    @Override
    public String getAdCustomExt() {
        // Uses the extension string from the loaded ad and falls back to the framework default
        // when that string is null or empty.
        String ext = AdRequestHelper.getAdExt(bannerAd);
        if (!TextUtils.isEmpty(ext)) {
            return ext;
        }
        return super.getAdCustomExt();
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> map, Map<String, Object> map1, ATBiddingListener aTBiddingListener) {
        // The flag must be set before the load starts so that the result listener takes the
        // bidding branch. Returning true reports that the bid request was started.
        bidding = true;
        loadCustomNetworkAd(context, map, map1);
        return true;
    }

    @Override
    public void destory() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        context = null;
        placementId = null;
    }
}
