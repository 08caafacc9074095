/*
 * Pairs a room id with a story id, each zero when its JSON key is missing.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class StoryEnterData(
    @SerializedName("roomId") val roomId: Int = 0,
    @SerializedName("storyId") val storyId: Int = 0
)
