/*
 * Holds one question-and-answer history record from the server, with channel, token-usage and cost
 * fields, mapped from JSON keys by Gson and able to go through Java serialization.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use.
 * A key missing from the JSON then keeps its default: "0" for id, 0 for the two counts and empty
 * text for the rest. An explicit JSON null still gives null.
 */
data class HistoryData(
    @SerializedName("id")
    val id: String? = "0",//id
    @SerializedName("recordTime")
    var recordTime: String? = "",//记录时间
    @SerializedName("aid")
    val aid: String? = "",
    @SerializedName("aiName")
    var aiName: String? = "",//AI名字
    @SerializedName("requestId")
    var requestId: String? = "",//询问的Id
    @SerializedName("userId")
    var userId: String? = "",//用户id
    @SerializedName("gender")
    var gender: String? = "",//性别
    @SerializedName("userQuestion")
    var userQuestion: String? = "",//用户问题
    @SerializedName("aiAnswer")
    var aiAnswer: String? = "",//AI答案
    @SerializedName("initChannelId")
    var initChannelId: String? = "",//创建渠道id
    @SerializedName("initSubChannelId")
    var initSubChannelId: String? = "",//创建子渠道id
    @SerializedName("currentChannelId")
    var currentChannelId: String? = "",//当前渠道id
    @SerializedName("currentSubChannelId")
    var currentSubChannelId: String? = "",//当前子渠道id
    @SerializedName("tokenConsumption")
    var tokenConsumption: Int? = 0,//本次Token消耗量
    @SerializedName("costAmount")
    var costAmount: Int? = 0,//本次费用
    @SerializedName("createTime")
    var createTime: String? = "",//创建时间
    @SerializedName("updateTime")
    var updateTime: String? = ""//更新时间
) : Serializable
