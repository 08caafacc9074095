package com.garnolio.fj.common.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * 日期和时间工具类 用于统一处理日期和时间的解析、格式化
 */
object DateTimeUtils {

    /** 标准ISO的日期格式解析 */
    private val ISO_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    /** 简洁格式 "MM-dd HH:mm" */
    val SHORT_FORMATTER = DateTimeFormatter.ofPattern("MM-dd HH:mm")

    /**
     * 解析ISO日期并格式化为简洁格式
     *
     * @param isoDate ISO格式的日期字符串
     * @return 格式化后的日期字符串，格式为 "MM-dd HH:mm"
     */
    fun formatIsoToShort(isoDate: String?): String {
        if (isoDate.isNullOrBlank()) return ""
        // The parse throws DateTimeParseException unless the input matches the pattern (a space in
        // place of the 'T' is accepted). A trailing 'Z', an offset or fractional seconds all fail.
        val dateTime = parseIso(isoDate)
        // Year and seconds are dropped.
        return dateTime.format(SHORT_FORMATTER)
    }

    /** 标准格式 "yyyy-MM-dd HH:mm" */
    val DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /**
     * 解析ISO日期并格式化为标准格式
     *
     * @param isoDate ISO格式的日期字符串
     * @return 格式化后的日期字符串，格式为 "yyyy-MM-dd HH:mm"
     */
    fun formatIsoToDateTime(isoDate: String?): String {
        if (isoDate.isNullOrBlank()) return ""
        // Same strict parse as above. Only seconds are dropped.
        val dateTime = parseIso(isoDate)
        return dateTime.format(DATE_TIME_FORMATTER)
    }

    /** The server writes "yyyy-MM-dd HH:mm:ss"; the ISO form with 'T' is read the same way. */
    private fun parseIso(date: String): LocalDateTime =
        LocalDateTime.parse(date.replaceFirst(' ', 'T'), ISO_FORMATTER)
}
