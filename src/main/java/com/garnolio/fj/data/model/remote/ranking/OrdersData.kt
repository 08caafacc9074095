package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 排序键Vo类
 */
data class OrdersData(
    @SerializedName("column") val column: String? = null, // 列
    @SerializedName("asc") var asc: Boolean? = false // 是否正序
) : Serializable
