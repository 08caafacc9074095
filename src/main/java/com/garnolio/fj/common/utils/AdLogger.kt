package com.garnolio.fj.common.utils

import android.util.Log

/** 广告相关日志 */
object AdLogger {
    private const val DEFAULT_TAG = "AdLogger"

    @JvmStatic
    fun getInstance(): AdLogger = this

    @JvmStatic @JvmOverloads
    fun d(tag: String?, msg: Any?, tr: Throwable? = null) { Log.d(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun d(msg: Any?) = d(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun i(tag: String?, msg: Any?, tr: Throwable? = null) { Log.i(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun i(msg: Any?) = i(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun e(tag: String?, msg: Any?, tr: Throwable? = null) { Log.e(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun e(msg: Any?) = e(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun log(tag: String?, msg: Any? = null) = if (msg == null) d(tag) else d(tag, msg)
    @JvmStatic @JvmOverloads
    fun logDebug(tag: String?, msg: Any?, tr: Throwable? = null) = d(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun logError(tag: String?, msg: Any?, tr: Throwable? = null) = e(tag, msg, tr)
}
