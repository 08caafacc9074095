package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// 核心 TTS 数据类
data class ChatTtsData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileUrl") val fileUrl: String? = null,
    @SerializedName("fileSize") val fileSize: String? = null,
    @SerializedName("fileFormat") val fileFormat: String? = null
)
