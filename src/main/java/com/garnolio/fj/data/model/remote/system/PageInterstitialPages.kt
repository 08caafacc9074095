package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * 展示页面插屏的页面：列表里出现 pageCode 即开启
 */
data class PageInterstitialPages(
    @SerializedName("pageCode") val pageCode: String? = null
)
