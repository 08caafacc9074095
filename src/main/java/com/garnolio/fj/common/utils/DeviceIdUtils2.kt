/*
 * Reads the platform ANDROID_ID and caches it in a volatile field, with double-checked locking, so
 * that after one successful read no caller queries Settings again.
 */
package com.garnolio.fj.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtils2 {
    @Volatile
    private var cachedAndroidId: String? = null

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        cachedAndroidId?.let { return it }
        synchronized(this) {
            cachedAndroidId?.let { return it }
            val androidId = runCatching {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }.getOrNull()
            if (androidId != null) {
                cachedAndroidId = androidId
            }
            // A failed or null read is not cached, so the next call retries, and callers get an
            // empty string meanwhile.
            return androidId ?: ""
        }
    }

    fun prefetchAndroidId(context: Context) {
        getAndroidId(context)
    }

    fun getCachedAndroidId(): String {
        return cachedAndroidId ?: ""
    }

    fun isNonZeroId(value: String?): Boolean {
        // Blank, "0" and all-zero strings such as "0000" are treated as zero ids.
        val id = value?.trim().orEmpty()
        if (id.isEmpty() || id == "0") return false
        return id.any { it != '0' }
    }
}
