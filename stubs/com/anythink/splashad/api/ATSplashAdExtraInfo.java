// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** Why the splash went away; the stand-in's splash always ends by itself (countdown over). */
    public static final int DISMISS_TYPE_TIMEOVER = 2;

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
