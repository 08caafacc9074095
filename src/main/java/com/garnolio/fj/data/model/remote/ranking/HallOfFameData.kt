package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 名人堂数据响应结构
 */
data class HallOfFameData(
    @SerializedName("records") val records: List<HallData> = mutableListOf(),
    @SerializedName("total") var total: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("current") var current: Int = 0,
    @SerializedName("orders") var orders: List<OrdersData> = mutableListOf(),
    @SerializedName("optimizeCountSql") var optimizeCountSql: Int = 0,
    @SerializedName("searchCount") var searchCount: Int = 0,
    @SerializedName("optimizeJoinOfCountSql") var optimizeJoinOfCountSql: Boolean = false,
    @SerializedName("maxLimit") var maxLimit: Int = 0,
    @SerializedName("countId") var countId: String? = null,
    @SerializedName("pages") var pages: Int = 0,
) : Serializable
