// Plain stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /**
     * A plain device has no vendor identifier service, so this reports an error at once, as the
     * library does on an unsupported device.
     */
    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) return;
        getter.onOAIDGetError(new OAIDException("OAID unsupported: no identifier service on this device"));
    }
}
