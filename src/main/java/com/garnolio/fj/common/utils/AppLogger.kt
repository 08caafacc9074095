package com.garnolio.fj.common.utils

import android.util.Log

/**
 * 应用日志：所有写法（d/i/w/e、debug/info/warn/error、log*、logger.*）都落到 android.util.Log。
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    @JvmStatic
    val instance: AppLogger get() = this

    @JvmStatic
    val logger: AppLogger get() = this

    @JvmStatic @JvmOverloads
    fun d(tag: String?, msg: Any?, tr: Throwable? = null) { Log.d(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun d(msg: Any?) = d(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun i(tag: String?, msg: Any?, tr: Throwable? = null) { Log.i(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun i(msg: Any?) = i(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun w(tag: String?, msg: Any?, tr: Throwable? = null) { Log.w(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun w(msg: Any?) = w(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun e(tag: String?, msg: Any?, tr: Throwable? = null) { Log.e(tag ?: DEFAULT_TAG, msg.toString(), tr) }
    @JvmStatic
    fun e(msg: Any?) = e(DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun debug(tag: String?, msg: Any?, tr: Throwable? = null) = d(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun info(tag: String?, msg: Any? = null, tr: Throwable? = null) = if (msg == null) i(tag) else i(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun warn(tag: String?, msg: Any?, tr: Throwable? = null) = w(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun error(tag: String?, msg: Any?, tr: Throwable? = null) = e(tag, msg, tr)

    @JvmStatic @JvmOverloads
    fun log(tag: String?, msg: Any? = null) = if (msg == null) d(tag) else d(tag, msg)
    @JvmStatic
    fun logMessage(msg: Any?) = d(msg)
    @JvmStatic @JvmOverloads
    fun logDebug(tag: String?, msg: Any?, tr: Throwable? = null) = d(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun logInfo(tag: String?, msg: Any?, tr: Throwable? = null) = i(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun logWarn(tag: String?, msg: Any?, tr: Throwable? = null) = w(tag, msg, tr)
    @JvmStatic @JvmOverloads
    fun logError(tag: String?, msg: Any?, tr: Throwable? = null) = e(tag, msg, tr)
    @JvmStatic
    fun logEvent(tag: String?, msg: Any?) = i(tag, msg)
    @JvmStatic
    fun track(tag: String?, msg: Any?) = i(tag, msg)
    @JvmStatic
    fun trace(msg: Any?) = d(msg)
}
