// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

import android.content.Context;

/** SDK entry: init records the app id and key; nothing is fetched. */
public final class ATSDK {
    private static String appId;
    private static String appKey;
    private static String channel;

    private ATSDK() {
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInited() {
        return appId != null;
    }
}
