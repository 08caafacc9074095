// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.model;

import android.view.View;

import com.yfanads.android.core.render.api.YFNativeAd;

/** One loaded ad: a ready view (template ad) or native data to render (self-render ad). */
public class ExpView {
    private final View view;
    private final YFNativeAd nativeAd;

    public ExpView(View view, YFNativeAd nativeAd) {
        this.view = view;
        this.nativeAd = nativeAd;
    }

    public View getView() {
        return view;
    }

    public YFNativeAd getYFNativeAd() {
        return nativeAd;
    }
}
