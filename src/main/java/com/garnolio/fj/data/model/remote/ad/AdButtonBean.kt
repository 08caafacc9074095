package com.garnolio.fj.data.model.remote.ad

import com.google.gson.annotations.SerializedName

/**
 * 广告按钮信息
 * @param isFirstAd 是否首条广告
 * @param targetObject 目标对象
 * @param button1Text 按钮1文本
 * @param button2Text 按钮2文本
 * @param enabled 是否启用
 */
data class AdButtonBean(
    @SerializedName("isFirstAd")
    val isFirstAd: Int = 0,
    @SerializedName("targetObject")
    val targetObject: String?=null,
    @SerializedName("button1Text")
    val button1Text: String?=null,
    @SerializedName("button2Text")
    val button2Text: String?=null,
    @SerializedName("enabled")
    val enabled: Int = 0
)
