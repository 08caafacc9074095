package com.zenvero.advista.mob.ad.self;

/** Hears a self-rendered ad load or fail. */
public abstract class NativeAdListener {
    public abstract void onNativeFeedAdLoaded(NativeFeedsData data);

    public abstract void onLoadError(int code, String message);
}
