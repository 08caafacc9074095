/*
 * Holds a story's details parsed by Gson, with its unlocked flag, unlock ad count and role list.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave the story locked, with a zero count and no roles.
 */
data class StoryDetailData(
    @SerializedName("storyId") val storyId: Int = 0,
    @SerializedName("storyName") val storyName: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("unlocked") val unlocked: Boolean = false,
    @SerializedName("description") val description: String? = null,
    @SerializedName("unlockAdCount") val unlockAdCount: Int = 0,
    @SerializedName("roleList") val roleList: MutableList<RoleList> = mutableListOf()
)
