package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * 普通用户 / 会员 的广告展示配置（SystemInfoData.userAdConfigNormal / userAdConfigMember）
 * Intervals are in milliseconds. A missing cycle value reads as null and turns the front ad off.
 */
data class UserAdConfigs(
    @SerializedName("globalInterstitialAdEnabled") val globalInterstitialAdEnabled: Boolean = false,
    @SerializedName("globalInterstitialInterval") val globalInterstitialInterval: Long = 0L,
    @SerializedName("pageInterstitialAdEnabled") val pageInterstitialAdEnabled: Boolean = false,
    @SerializedName("pageInterstitialInterval") val pageInterstitialInterval: Long = 0L,
    @SerializedName("bannerAdEnabled") val bannerAdEnabled: Boolean = false,
    @SerializedName("feedAdEnabled") val feedAdEnabled: Boolean = false,
    @SerializedName("rewardAdEnabled") val rewardAdEnabled: Boolean = false,
    /** 前置广告周期（天） */
    @SerializedName("cycleDays") val cycleDays: Int? = null,
    /** 每个周期内前置广告的轮数 */
    @SerializedName("cycleRounds") val cycleRounds: Int? = null,
    /** 指定位置的插屏开关 */
    @SerializedName("interstitialPositionConfig") val interstitialPositionConfig: List<InterstitialPositionConfig>? = null,
    /** 展示页面插屏的页面 */
    @SerializedName("pageInterstitialPages") val pageInterstitialPages: List<PageInterstitialPages>? = null
)
