// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.quaralix.sdk.core.scene.BannerAd;
import com.quaralix.sdk.core.scene.BannerLoadListener;
import com.quaralix.sdk.core.scene.FeedAd;
import com.quaralix.sdk.core.scene.FeedLoadListener;
import com.quaralix.sdk.core.scene.NativeAd;
import com.quaralix.sdk.core.scene.NativeLoadListener;
import java.util.Collections;

/** Loads answer one ad for the slot on the main thread; a request without a slot id fails. */
public final class YoMoreAd {
    /** The stand-in's bid for every ad, in cents. */
    public static final int PRICE = 100;

    private YoMoreAd() {
    }

    public static String getSdkVersionName() {
        return "stand-in";
    }

    public static void loadBannerAd(Context context, AdParams params, BannerLoadListener listener) {
        answer(params, () -> listener.onLoaded(Collections.singletonList(new BannerAd(params.adId, PRICE))),
                listener::onFail);
    }

    public static void loadFeedAd(Context context, AdParams params, FeedLoadListener listener) {
        answer(params, () -> listener.onLoaded(Collections.singletonList(new FeedAd(params.adId, PRICE))),
                listener::onFail);
    }

    public static void loadFeedNativeAd(Context context, AdParams params, NativeLoadListener listener) {
        answer(params, () -> listener.onLoaded(Collections.singletonList(new NativeAd(params.adId, PRICE))),
                listener::onFail);
    }

    private interface Failure {
        void onFail(int code, String message);
    }

    private static void answer(AdParams params, Runnable loaded, Failure failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(params.adId)) {
                failed.onFail(40001, "no ad id");
            } else {
                loaded.run();
            }
        });
    }
}
