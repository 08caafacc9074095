/*
 * Describes a story chat room parsed by Gson: its ids and status, scene and story text, background
 * image, the current user's role and the roles present.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults: zero, null, or an empty mutable role list.
 */
data class StoryChatRoomData(
    @SerializedName("roomId") val roomId: Int = 0,
    @SerializedName("storyId") val storyId: Int = 0,
    @SerializedName("roomStatus") val roomStatus: Int = 0,
    @SerializedName("storyName") val storyName: String? = null,
    @SerializedName("bgImgUrl") val bgImgUrl: String? = null,
    @SerializedName("sceneDescription") val sceneDescription: String? = null,
    @SerializedName("storyDescription") val storyDescription: String? = null,
    @SerializedName("currentUserRoleId") val currentUserRoleId: Int = 0,
    @SerializedName("currentUserRoleName") val currentUserRoleName: String? = null,
    @SerializedName("roleList") val roleList: MutableList<RoleList> = mutableListOf()
)
