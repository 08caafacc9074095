package com.garnolio.fj.wxapi

import android.content.Context

import com.garnolio.fj.R

/**
 * 微信支付配置（开放平台移动应用 AppID）
 *
 * 以 `wx` 开头且通过 [isConfigured] 校验时，可作为调起微信支付的 AppID。
 * 也可仅在 [R.string.wechat_app_id] 中填写。
 */
object WXPayConfig {

    private const val PLACEHOLDER_APP_ID = "wx8888888888888888"

    /**
     * 是否已配置有效的微信支付 AppID。
     * 接受任意 `wx` 开头的非占位值。
     */
    fun isConfigured(context: Context): Boolean = isConfigured(getAppId(context))

    /**
     * 校验字符串是否可用作微信支付 AppID。
     * @param appId 待校验的 AppID
     */
    fun isConfigured(appId: String?): Boolean {
        if (appId.isNullOrBlank()) return false
        if (appId.equals(PLACEHOLDER_APP_ID, ignoreCase = true)) return false
        return appId.startsWith("wx") && appId.length > 2
    }

    fun getAppId(context: Context): String =
        context.getString(R.string.wechat_app_id)
}
