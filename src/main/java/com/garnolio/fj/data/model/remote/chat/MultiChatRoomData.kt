package com.garnolio.fj.data.model.remote.chat

import com.garnolio.fj.data.model.remote.square.RoleList
import com.google.gson.annotations.SerializedName

/**
 * 多人聊天房间（content/multiChat/room），与剧情聊天房间 StoryChatRoomData 同形
 */
data class MultiChatRoomData(
    @SerializedName("roomId") val roomId: Int = 0,
    @SerializedName("sceneId") val sceneId: String? = null,
    @SerializedName("roomStatus") val roomStatus: Int = 0,
    @SerializedName("sceneName") val sceneName: String? = null,
    @SerializedName("bgImgUrl") val bgImgUrl: String? = null,
    @SerializedName("sceneDescription") val sceneDescription: String? = null,
    @SerializedName("roleList") val roleList: MutableList<RoleList> = mutableListOf()
)
