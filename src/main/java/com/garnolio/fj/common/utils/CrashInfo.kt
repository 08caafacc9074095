/*
 * Holds one captured crash report and turns it into a single JSON object by hand, without a JSON
 * library. toJson writes the string fields through appendJsonField and the two maps through
 * mapToJson. Every value from either path goes through appendEscaped.
 */
package com.garnolio.fj.common.utils

/**
 * 崩溃信息数据类
 */
data class CrashInfo(
    val timestamp: String,
    val deviceInfo: Map<String, String>,
    val appInfo: Map<String, String>,
    val exceptionName: String,
    val exceptionMessage: String,
    val stackTrace: String,
    val threadName: String
) {
    /** 异常信息（即 exceptionMessage） */
    val message: String
        get() = exceptionMessage

    /** 一行摘要：异常类型、线程和时间 */
    val extraInfo: String
        get() = "$exceptionName @ $threadName ($timestamp)"

    /**
     * 将崩溃信息转换为JSON格式字符串
     */
    fun toJson(): String {
        // The initial capacity grows with the stack trace and message, which are usually the
        // longest values; it only saves buffer regrowth and does not limit the output.
        val sb = StringBuilder(512 + stackTrace.length + exceptionMessage.length)
        sb.append('{')
        appendJsonField(sb, "timestamp", timestamp, true)
        appendJsonField(sb, "exceptionName", exceptionName, true)
        appendJsonField(sb, "exceptionMessage", exceptionMessage, true)
        appendJsonField(sb, "threadName", threadName, true)
        // Maps are appended unquoted so they nest as JSON objects rather than strings, and the
        // separating comma is added by hand here.
        sb.append("\"deviceInfo\":").append(mapToJson(deviceInfo)).append(',')
        sb.append("\"appInfo\":").append(mapToJson(appInfo)).append(',')
        // The stack trace goes last with addComma false, so no trailing comma comes before the
        // closing brace, which JSON would reject.
        appendJsonField(sb, "stackTrace", stackTrace, false)
        sb.append('}')
        return sb.toString()
    }

    /**
     * 直接追加一个 JSON 键值对
     */
    private fun appendJsonField(sb: StringBuilder, key: String, value: String, addComma: Boolean) {
        sb.append('"').append(key).append("\":\"")
        appendEscaped(sb, value)
        sb.append('"')
        if (addComma) sb.append(',')
    }

    /**
     * 追加转义后的字符串
     */
    private fun appendEscaped(sb: StringBuilder, s: String) {
        for (i in 0 until s.length) {
            val c = s[i]
            // Quote, backslash, newline, carriage return and tab are escaped; any other character
            // below 32 is dropped, not written as a unicode escape, so a NUL in a message simply
            // disappears.
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                else -> if (c.code < 32) {
                    // 跳过其他控制字符
                } else sb.append(c)
            }
        }
    }

    /**
     * 将Map转换为JSON对象字符串
     */
    private fun mapToJson(map: Map<String, String>): String {
        val sb = StringBuilder(128)
        sb.append('{')
        // The flag puts a comma before every entry except the first, and an empty map yields "{}".
        var first = true
        for ((k, v) in map) {
            if (!first) sb.append(',')
            first = false
            // Keys are appended as they are, and only the value is passed through appendEscaped.
            sb.append('"').append(k).append("\":\"")
            appendEscaped(sb, v)
            sb.append('"')
        }
        sb.append('}')
        return sb.toString()
    }
}
