// Plain stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** Nothing to warm up: there is no identifier service on a plain device. */
    public static void register(Application app) {
    }
}
