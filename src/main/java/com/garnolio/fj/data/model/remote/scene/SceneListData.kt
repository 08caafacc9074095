/*
 * Holds one page of scene records parsed by Gson from JSON, with the paging counters sent
 * alongside them. Serializable lets the whole page be written with Java serialization.
 */
package com.garnolio.fj.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so keys missing from the JSON keep an empty list, zero, false or
 * null. Only size is a nullable String rather than a number.
 */
data class SceneListData(
    @SerializedName("records")
    var records: List<SceneData> = ArrayList(),
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("size")
    var size: String? = null,
    @SerializedName("current")
    var current: Int = 0,
    @SerializedName("orders")
    var orders: List<OrdersData> = ArrayList(),
    @SerializedName("optimizeCountSql")
    var optimizeCountSql: Int = 0,
    @SerializedName("searchCount")
    var searchCount: Int = 0,
    @SerializedName("optimizeJoinOfCountSql")
    var optimizeJoinOfCountSql: Boolean = false,
    @SerializedName("maxLimit")
    var maxLimit: Int = 0,
    @SerializedName("countId")
    var countId: Int = 0,
    @SerializedName("pages")
    var pages: Int = 0,
) : Serializable
