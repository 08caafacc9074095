package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * 广告位配置（system/getAllConfiguration → sys.ad）
 * Every id may be missing; AdIdRegistry then falls back to its placeholder ids.
 */
data class AD(
    /** 广告配置id，作为请求头 adId 发送 */
    @SerializedName("id") val id: String? = null,
    /** 是否开启广告 */
    @SerializedName("adBool") val adBool: Boolean? = null,
    @SerializedName("appId") val appId: String? = null,
    @SerializedName("takuKey") val takuKey: String? = null,
    @SerializedName("interstitialId") val interstitialId: String? = null,
    @SerializedName("rewardId") val rewardId: String? = null,
    @SerializedName("feedId") val feedId: String? = null,
    @SerializedName("splashId") val splashId: String? = null,
    @SerializedName("bannerId") val bannerId: String? = null,
    @SerializedName("csjSplashId") val csjSplashId: String? = null
)
