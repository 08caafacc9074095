package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// 聊天记录数据类
data class ChatRecordData(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("chatId")
    val chatId: String? = null
)
