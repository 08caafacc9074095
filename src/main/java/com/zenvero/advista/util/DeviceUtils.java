package com.zenvero.advista.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import org.json.JSONException;
import org.json.JSONObject;

/** The device and app facts the advista log carries. */
public final class DeviceUtils {
    public static final String TAG = "DeviceUtils";
    private static final JSONObject APP_INFO = new JSONObject();

    private DeviceUtils() {
    }

    /** The device's log fields; also remembers the app's package, version and name for getAppInfo. */
    public static JSONObject buildDeviceJson(Context context, int type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("os", "android");
        json.put("osv", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("type", type);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            APP_INFO.put("app_package", context.getPackageName());
            APP_INFO.put("ver", info.versionName);
            APP_INFO.put("app_name", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        } catch (Exception ignored) {
            // the app fields stay as they were
        }
        return json;
    }

    public static String getAppInfo(String key) {
        return APP_INFO.optString(key, "");
    }
}
