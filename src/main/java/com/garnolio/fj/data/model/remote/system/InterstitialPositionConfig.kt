package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * 指定位置的插屏配置：code 为 AdTrigger 的值，enabled 为 "1" 时开启
 */
data class InterstitialPositionConfig(
    @SerializedName("code") val code: String? = null,
    @SerializedName("enabled") val enabled: String? = null
)
