/*
 * Maps one native ad from each of four ad SDKs onto an AdJalmeTorDetailsBean in which only the
 * third argument, an image URL, carries data; the first two are always empty strings.
 */
package com.mirerex.ad.utils;

import com.adgain.sdk.api.AdGainImage;
import com.adgain.sdk.api.NativeAdData;
import com.mirerex.ad.bean.AdJalmeTorDetailsBean;
import com.wangmai.common.nativepot.AdBaseInfo;
import com.yfanads.android.core.render.api.YFNativeAd;
import com.zenvero.advista.mob.ad.self.NativeFeedsData;
import java.util.List;

/** Turns each platform's native ad into the card details the renderer shows. */
public final class TransFormAdBeanUtils {
    private TransFormAdBeanUtils() {
    }

    public static AdJalmeTorDetailsBean tranformADX(NativeAdData ad) {
        List<AdGainImage> images = ad.getImageList();
        // An empty image list gives an empty URL instead of an index error; otherwise the first
        // image's URL is used.
        return new AdJalmeTorDetailsBean("", "", images.isEmpty() ? "" : images.get(0).imageUrl);
    }

    public static AdJalmeTorDetailsBean tranformMaiMeng(AdBaseInfo ad) {
        return new AdJalmeTorDetailsBean("", "", ad.getImageUrl());
    }

    public static AdJalmeTorDetailsBean tranformYf(YFNativeAd ad) {
        List<String> images = ad.getImageList();
        // A null or empty list gives an empty URL; otherwise the first entry is used, so [a, b]
        // gives a.
        return new AdJalmeTorDetailsBean("", "", images == null || images.isEmpty() ? "" : images.get(0));
    }

    public static AdJalmeTorDetailsBean transFormVista(NativeFeedsData ad) {
        return new AdJalmeTorDetailsBean("", "", ad.getImageUrl());
    }
}
