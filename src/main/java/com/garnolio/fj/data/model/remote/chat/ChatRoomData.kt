package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 聊天室数据实体类
 */
data class ChatRoomData(
    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("userId")
    val userId: String? = null,

    @field:SerializedName("sceneId")
    val sceneId: String? = null,

    @field:SerializedName("aiId")
    val aiId: String? = null,

    @field:SerializedName("remainTimes")
    val remainTimes: String? = null,

    @field:SerializedName("chatStatus")
    val chatStatus: String? = null,

    @field:SerializedName("createTime")
    val createTime: String? = null,

    @field:SerializedName("recordId")
    var recordId: String? = null
)
