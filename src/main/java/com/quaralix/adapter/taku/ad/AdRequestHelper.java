package com.quaralix.adapter.taku.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.quaralix.sdk.core.scene.base.CommonAd;

import java.util.Map;

/** What the QuaraLix Taku adapters share: the request check, the ad's extra data and the failure reports. */
public final class AdRequestHelper {
    public static final String TAG = "QuaraLixAdapter";
    public static boolean debug = false;
    public static boolean debugEnabled = false;

    private AdRequestHelper() {
    }

    /** Hears whether a request may go to the SDK. */
    public interface BannerLoadCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    /** A request goes on when Taku named a slot id; otherwise it fails at once. */
    public static void loadAd(Context context, String placementId, Map<String, Object> serverExtra,
                              Map<String, Object> localExtra, BannerLoadCallback callback) {
        if (context == null || TextUtils.isEmpty(placementId)) {
            callback.onFailure(12001, "slot_id is empty");
            return;
        }
        callback.onSuccess();
    }

    /** The ad's price as Taku's custom ext; null before an ad loaded. */
    public static String getAdExt(CommonAd<?> ad) {
        return ad == null ? null : "{\"price\":" + ad.getPrice() + "}";
    }

    public static String getCustomExt(CommonAd<?> ad) {
        return getAdExt(ad);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** A failed load goes to the bidding listener in a bidding request, else to the load listener. */
    public static void notifyFail(ATCustomLoadListener loadListener, ATBiddingListener biddingListener,
                                  boolean bidding, int code, String msg) {
        if (bidding && biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + ":" + msg), null);
        } else if (loadListener != null) {
            loadListener.onAdLoadError(String.valueOf(code), msg);
        }
    }

    public static void notifyFailure(ATCustomLoadListener loadListener, ATBiddingListener biddingListener,
                                     boolean bidding, int code, String msg) {
        notifyFail(loadListener, biddingListener, bidding, code, msg);
    }

    /** Tells Taku the banner is cached and ready to show. */
    public static void notifyReady(ATCustomLoadListener loadListener) {
        if (loadListener != null) {
            loadListener.onAdCacheLoaded();
        }
    }
}
