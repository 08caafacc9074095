// Plain stand-in for Umeng (com.umeng.commonsdk, com.umeng.analytics), which no registry serves.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

/** Records nothing and sends nothing; the UMID is a random id kept for the process. */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String UMID = UUID.randomUUID().toString().replace("-", "");

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static String getUMIDString(Context context) {
        return UMID;
    }
}
