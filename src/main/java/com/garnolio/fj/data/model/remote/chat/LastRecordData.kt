package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 上一段聊天记录
 */

data class LastRecordData(
    @SerializedName("pages")
    val pages: Int? = 0, // 页
    @SerializedName("total")
    val total: Int? = 0, //总数
    @SerializedName("records")
    val records: MutableList<LastMessageData> = mutableListOf(), //聊天记录
)
