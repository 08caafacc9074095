package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// 聊天次数相关数据类
data class ChatCountData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("sceneId")
    val sceneId: String? = null,
    @SerializedName("aiId")
    val aiId: String? = null,
    @SerializedName("remainTimes")
    val remainTimes: Int = 0,
    @SerializedName("chatStatus")
    val chatStatus: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null
)
