package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * 广场剧情列表项（content/story/list）
 * roomId 0 means the user has no room for this story yet.
 */
data class StoryListData(
    @SerializedName("storyId") val storyId: Int = 0,
    @SerializedName("storyName") val storyName: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("heatValue") val heatValue: Int = 0,
    @SerializedName("tagNames") val tagNames: List<String>? = null,
    @SerializedName("roomId") val roomId: Int = 0
)
