package com.garnolio.fj.common.utils

/** 广告相关日志：与 AppLogger 同样写入 android.util.Log，默认 tag 为 AdLogger */
object AdLogger {
    private const val DEFAULT_TAG = "AdLogger"

    @JvmStatic
    fun getInstance(): AdLogger = this

    @JvmStatic @JvmOverloads
    fun d(tag: String?, msg: Any?, tr: Throwable? = null) = AppLogger.d(tag ?: DEFAULT_TAG, msg, tr)
    @JvmStatic
    fun d(msg: Any?) = d(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun i(tag: String?, msg: Any?, tr: Throwable? = null) = AppLogger.i(tag ?: DEFAULT_TAG, msg, tr)
    @JvmStatic
    fun i(msg: Any?) = i(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun e(tag: String?, msg: Any?, tr: Throwable? = null) = AppLogger.e(tag ?: DEFAULT_TAG, msg, tr)
    @JvmStatic
    fun e(msg: Any?) = e(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun log(tag: String?, msg: Any? = null) = if (msg == null) d(tag) else d(tag, msg)
    @JvmStatic @JvmOverloads
    fun logDebug(tag: String?, msg: Any?, tr: Throwable? = null) = d(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun logError(tag: String?, msg: Any?, tr: Throwable? = null) = e(tag, msg, tr)
}
