package com.garnolio.fj.common.utils

import android.content.Context
import app.consent.DeviceIdManager
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟 UMID 的读取与校验（同意隐私政策后由 App.initCollectSDKs 调用）。
 *
 * A valid UMID is one that [DeviceIdUtils2.isNonZeroId] accepts; devices without an id report
 * zeros. The value is kept in [DeviceIdManager.umid], which the login request and the umid header
 * read, and cached under the same key DeviceIdManager uses.
 */
object UmidValidator {
    private const val TAG = "UmidValidator"
    private const val KEY_CACHED_UMID = "KEY_CACHED_UMID"

    /**
     * 取 UMID：先用缓存中的有效值，否则向友盟 SDK 取一次并缓存有效值。
     * @return 有效的 UMID，取不到时为 null（登录时由 DeviceIdManager.requestUmid 继续等待）
     */
    @JvmStatic
    fun fetch(context: Context): String? {
        val appContext = context.applicationContext
        val cached = SharedPrefsUtils.getStringOrEmpty(appContext, KEY_CACHED_UMID)
        if (DeviceIdUtils2.isNonZeroId(cached)) {
            DeviceIdManager.umid = cached
            return cached
        }
        val fromSdk = try {
            UMConfigure.getUMIDString(appContext)
        } catch (e: Exception) {
            AppLogger.w(TAG, "getUMIDString failed: ${e.message}")
            null
        }
        if (!DeviceIdUtils2.isNonZeroId(fromSdk)) {
            AppLogger.i(TAG, "umid not ready yet")
            return null
        }
        DeviceIdManager.umid = fromSdk
        SharedPrefsUtils.putString(appContext, KEY_CACHED_UMID, fromSdk)
        return fromSdk
    }
}
