package com.zenvero.advista.mob.ad.self;

/** Hears a shown self-rendered ad's click, exposure and failed exposure. */
public abstract class NativeAdEventListener {
    public abstract void onAdClicked();

    public abstract void onAdExposure();

    public abstract void onAdExposureFailed(int code, String message);
}
