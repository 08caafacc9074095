package com.obbezo.devicehelper.cnoaid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.UUID;

/**
 * The device ids behind DeviceIds: the OAID from the OAID library (looked up once at init and kept),
 * the Android id, and a random id kept in the app's preferences as the udid. IMEI and MAC are not
 * readable by apps on current Android, so they are empty.
 */
final class DelayedTask {
    private static final String PREFS = "device_ids";
    private static Application application;
    private static volatile String oaid;

    private DelayedTask() {
    }

    static void init(Application app, boolean fetchAll, DeviceIdListener listener) {
        application = app;
        DeviceIdentifier.register(app);
        requestOaid(app, new OaidCallback() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) listener.onOaid(result);
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) listener.onOaid("");
            }
        });
    }

    static void requestOaid(Context context, OaidCallback callback) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                oaid = result;
                callback.onSuccess(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                callback.onFailure(error);
            }
        });
    }

    static String getCachedOaid() {
        return oaid;
    }

    static String getOaid() {
        return oaid;
    }

    /** The OAID library gives one id for all vendors, so this is the same as getOaid. */
    static String getOaidAll() {
        return oaid;
    }

    @SuppressLint("HardwareIds")
    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getImei() {
        return "";
    }

    static String getMac(Context context) {
        return "";
    }

    /** A random id made on first use and kept in the app's preferences; empty before init. */
    static String getUdid() {
        if (application == null) return "";
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}
