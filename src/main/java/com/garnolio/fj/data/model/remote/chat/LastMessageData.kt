package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 上一个聊天
 */

data class LastMessageData(
    @SerializedName("recordId")
    val recordId: Int? = 0, // 记录id
    @SerializedName("recordTime")
    val recordTime: String? = null, // 记录时间
    @SerializedName("aid")
    val aid: String? = null, // aid
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("requestId")
    val requestId: String? = null, // requestId
    @SerializedName("userId")
    val userId: Int? = 0, // userId
    @SerializedName("gender")
    val gender: String? = null, // gender
    @SerializedName("userQuestion")
    val userQuestion: String? = null, //用户问题
    @SerializedName("aiAnswer")
    val aiAnswer: String? = null, // ai回答
    @SerializedName("tokenConsumption")
    val tokenConsumption: Int? = 0, // token消费
    @SerializedName("costAmount")
    val costAmount: Int? = 0, // cost
    @SerializedName("chatScene")
    val chatScene: String? = null, // chatScene
    @SerializedName("createTime")
    val createTime: String? = null, // createTime
    @SerializedName("updateTime")
    val updateTime: String? = null, // updateTime
    @SerializedName("aiInfos")
    val aiInfos: MutableList<AiInfos> = mutableListOf(),
)
