package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 多人 / 剧情聊天发送后 AI 的回复（同一条消息的字段与 MultiChatHistoryData 相同）
 */
data class MultiChatSendData(
    @SerializedName("messageId")
    val messageId: Long = 0,
    @SerializedName("senderAiId")
    val senderAiId: Long = 0,
    @SerializedName("senderName")
    val senderName: String? = null,
    @SerializedName("senderAvatar")
    val senderAvatar: String? = null,
    @SerializedName("messageType")
    val messageType: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null
)
