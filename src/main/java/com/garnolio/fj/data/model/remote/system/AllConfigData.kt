package com.garnolio.fj.data.model.remote.system

import com.garnolio.fj.data.model.remote.ad.AdData
import com.google.gson.annotations.SerializedName

/**
 * system/getAllConfiguration 的结果：系统信息（含广告位 id）和前置广告配置
 */
data class AllConfigData(
    @SerializedName("sys") val sys: SystemInfoData? = null,
    @SerializedName("advertisement") val advertisement: AdData? = null
)
