/*
 * Reads the Douyin app id from string resources and decides whether it is usable, rejecting null,
 * blank and the placeholder id in any letter case.
 */
package com.garnolio.fj.wxapi

import android.content.Context

import com.garnolio.fj.R

/**
 * 抖音支付配置（开放平台「抖音支付」应用下的 AppID）
 */
object DouyinPayConfig {

    private const val PLACEHOLDER_APP_ID = "tt8888888888888888"

    /**
     * 是否已配置有效的 tt 应用 ID
     */
    fun isConfigured(context: Context): Boolean = isConfigured(getAppId(context))

    fun isConfigured(appId: String?): Boolean {
        if (appId.isNullOrBlank()) return false
        if (appId.equals(PLACEHOLDER_APP_ID, ignoreCase = true)) return false
        // Any other value longer than two characters passes; unlike WXPayConfig, no prefix is
        // required.
        return appId.length > 2
    }

    fun getAppId(context: Context): String =
        context.getString(R.string.douyin_app_id)
}
