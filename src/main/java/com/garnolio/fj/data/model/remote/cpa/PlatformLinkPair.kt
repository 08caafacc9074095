package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 平台链接配对（DY/RED）。
 */
data class PlatformLinkPair(
    @SerializedName("douyinUrl") val douyinUrl: String? = null,
    @SerializedName("xiaohongshuUrl") val xiaohongshuUrl: String? = null
)
