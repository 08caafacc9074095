package com.zenvero.advista.mob.ad.self;

/** Hears a self-rendered ad's load fail. */
public abstract class NativeAdListener {
    public abstract void onLoadError(int code, String message);
}
