/*
 * Sets up the SmAntiFraud device-fingerprint SDK and passes the device ID it reports to a
 * listener. initSmAntiFraud first registers a server-ID callback. It then builds options from
 * string resources plus a set of fields to skip, and starts a background thread that creates the
 * SDK. The callback stores each new ID under the BOX_ID preference and forwards it to
 * boxIdCallback, but only when a listener is set at that moment. setBoxIdCallback therefore has to
 * be called before the ID arrives, and an ID equal to the stored one is not forwarded again.
 */
package com.garnolio.fj.common.utils

import android.text.TextUtils
import android.util.Log
import com.ishumei.smantifraud.SmAntiFraud
import com.garnolio.fj.App
import com.garnolio.fj.R

class DeviceIdUtils {
    /**
     * 初始化数美配置
     */
    fun initSmAntiFraud() {
        // 注册设备id回调
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(deviceId: String) {
                Log.d("设备信息2", deviceId)
                // TextUtils.isEmpty treats both null and empty as no stored ID, so a first run
                // takes this branch.
                if (TextUtils.isEmpty(
                        SharedPrefsUtils.getString(
                            App.getContext(),
                            "BOX_ID"
                        )
                    )
                ) {
                    // Without a listener the ID is not stored either, so a later report of the
                    // same ID still counts as new.
                    if (boxIdCallback != null) {
                        SharedPrefsUtils.putString(
                            App.getContext(),
                            "BOX_ID",
                            deviceId
                        )
                        // 获取到设备ID
                        boxIdCallback?.getBoxId(deviceId)
                    }
                } else {
                    if (boxIdCallback != null) {
                        // 判断是否与之前获取到的不同
                        if (SharedPrefsUtils.getString(
                                App.getContext(),
                                "BOX_ID"
                            ).equals(deviceId).not()
                        ) {
                            SharedPrefsUtils.putString(
                                App.getContext(),
                                "BOX_ID",
                                deviceId
                            )
                            boxIdCallback?.getBoxId(deviceId)
                        }
                    }
                }
            }

            // Errors are ignored, so the listener gets no call when the SDK fails.
            override fun onError(errorCode: Int) {
            }

        })

        // 在子线程中初始化数美sdk
        val smOption = SmAntiFraud.SmOption()
        smOption.organization = App.getContext().resources.getString(R.string.sm_appid) // 设置organization
        smOption.appId = "default" //设置appId
        smOption.publicKey = App.getContext().resources.getString(R.string.sm_key)
        val set =
            HashSet<String>()
        set.add("adid") //不采集安卓ADID
        set.add("drmId") //不采集DrmId
        set.add("props_sn") //不采集序列号
        set.add("ssid") //不采集SSID
        set.add("bssid") //不采集bssid
        set.add("wifiip") //不采集wifiip
        set.add("oaid") //不采集安卓OAID
        set.add("xpApp") //不采集xp信息
        set.add("virtualUid") //不采集虚拟UID
        set.add("input") //不采集当前输入法
        set.add("hookJava") //不采集kHookJava
        set.add("sysEnv") //不采集sysEnv
        smOption.notCollect = set
        // Creating the SDK runs off the calling thread, and the ID reaches the app only through
        // the callback registered above.
        Thread {
            fetchDeviceId(smOption)
        }.start()
    }

    fun setBoxIdCallback(callback: BoxIdCallback?) {
        boxIdCallback = callback
    }

    companion object {
        // 初始化数美sdk并打印设备ID
        private fun fetchDeviceId(smOption: SmAntiFraud.SmOption) {
            // 注册
            if (SmAntiFraud.create(App.getContext(), smOption)) {
                //注册成功
                val deviceId = SmAntiFraud.getDeviceId()
                Log.d("设备信息", deviceId)
            }
        }
    }

    /**
     * The anonymous callback reads this field on the same instance that called initSmAntiFraud, so
     * setBoxIdCallback must be called on that instance.
     */
    private var boxIdCallback: BoxIdCallback? = null


    interface BoxIdCallback {
        fun getBoxId(boxId: String?)
    }
}
