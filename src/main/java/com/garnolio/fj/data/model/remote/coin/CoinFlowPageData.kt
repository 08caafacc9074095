/*
 * One page of coin flow records plus its paging counters; the counters default to 0 and the record
 * list to empty.
 */
package com.garnolio.fj.data.model.remote.coin

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Implements Serializable, as its record type does, so a whole page can be serialized.
 */
data class CoinFlowPageData(

    /**
     * 每页显示数量
     */
    @SerializedName("size")
    val size: Int = 0,
    /**
     * 当前页码
     */
    @SerializedName("current")
    val current: Int = 0,
    /**
     * 总记录数
     */
    @SerializedName("total")
    val total: Int = 0,
    /**
     * 流水记录列表
     */
    @SerializedName("records")
    val records: List<CoinFlowRecordData> = ArrayList(),
    /**
     * 总页数
     */
    @SerializedName("pages")
    val pages: Int = 0
): Serializable
