/*
 * Carries one story chat message as Gson parses it from the JSON keys named in each annotation.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Absent numeric keys leave zero, and absent text keys leave null.
 */
data class StoryChatHistoryData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("roleId") val roleId: Int = 0,
    @SerializedName("roleName") val roleName: String? = null,
    @SerializedName("roleType") val roleType: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("sendTime") val sendTime: String? = null
)
