package com.obbezo.devicehelper.cnoaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * 关于设备唯一标示的相关信息提供类.
 */
public final class DeviceIds {
    /**
     * Cached ids. The getters turn a null lookup into "", so callers never receive null.
     */
    private static volatile String oaid;
    private static volatile String oaidResult;
    private static volatile String androidId;
    private static volatile String udid;
    private static volatile String imei;
    private static volatile String mac;
    private static volatile boolean initialized;

    private DeviceIds() {
    }

    public static String getOaid() {
        return getOaid(false);
    }

    @Deprecated
    public static String getImei() {
        // Only null triggers a lookup. Once "" is stored below, a failed lookup is never retried.
        if (imei == null) {
            synchronized (DeviceIds.class) {
                if (imei == null) {
                    imei = DelayedTask.getImei();
                }
            }
        }

        if (imei == null) {
            imei = "";
        }

        return imei;
    }

    public static String getUdid() {
        if (udid == null) {
            synchronized (DeviceIds.class) {
                if (udid == null) {
                    udid = DelayedTask.getUdid();
                }
            }
        }

        if (udid == null) {
            udid = "";
        }

        return udid;
    }

    /**
     * 缓存为空时异步请求OAID，结果通过回调写回.
     */
    public static String getOaid(Context context) {
        // This is an isEmpty check, not a null check, so an empty result is requested again on the
        // next call.
        if (TextUtils.isEmpty(oaidResult)) {
            synchronized (DeviceIds.class) {
                if (TextUtils.isEmpty(oaidResult)) {
                    oaidResult = DelayedTask.getCachedOaid();
                    if (oaidResult == null || oaidResult.isEmpty()) {
                        // The request is asynchronous. This call still returns "", and the
                        // callback fills oaidResult for later calls.
                        DelayedTask.requestOaid(context, new OaidCallback() {
                            @Override
                            public void onSuccess(String oaid) {
                                DeviceIds.setOaidResult(oaid);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // Failure stores "", which keeps later calls retrying.
                                DeviceIds.setOaidResult("");
                            }
                        });
                    }
                }
            }
        }

        if (oaidResult == null) {
            oaidResult = "";
        }

        return oaidResult;
    }

    /**
     * 安卓id.
     */
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            synchronized (DeviceIds.class) {
                if (androidId == null) {
                    androidId = DelayedTask.getAndroidId(context);
                }
            }
        }

        if (androidId == null) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * mac地址.
     */
    public static String getMac(Context context) {
        if (mac == null) {
            synchronized (DeviceIds.class) {
                if (mac == null) {
                    mac = DelayedTask.getMac(context);
                }
            }
        }

        if (mac == null) {
            mac = "";
        }

        return mac;
    }

    public static String setOaidResult(String oaidResult) {
        DeviceIds.oaidResult = oaidResult;
        return oaidResult;
    }

    public static String getOaid(boolean fetchAll) {
        // An empty oaid is looked up again on every call. fetchAll only chooses which lookup runs.
        if (TextUtils.isEmpty(oaid)) {
            synchronized (DeviceIds.class) {
                if (TextUtils.isEmpty(oaid)) {
                    oaid = fetchAll ? DelayedTask.getOaidAll() : DelayedTask.getOaid();
                }
            }
        }
        if (oaid == null) {
            oaid = "";
        }

        return oaid;
    }

    /**
     * @param application Application实例
     */
    public static void init(Application application) {
        init(application, null);
    }

    /**
     * @param application     Application实例
     */
    public static void init(Application application, DeviceIdListener deviceidAdapter) {
        init(application, false, deviceidAdapter);
    }

    /**
     * @param application Application实例
     */
    public static void init(Application application, boolean fetchAll) {
        init(application, fetchAll, null);
    }

    /**
     * @param application     Application实例
     */
    public static void init(Application application, boolean fetchAll, DeviceIdListener deviceidAdapter) {
        // A null application returns without setting initialized, so a later call with a real one
        // still initializes. Only the first successful call's fetchAll and listener take effect.
        if (initialized || application == null) {
            return;
        }

        synchronized (DeviceIds.class) {
            if (!initialized) {
                DelayedTask.init(application, fetchAll, deviceidAdapter);
                initialized = true;
            }
        }
    }
}
