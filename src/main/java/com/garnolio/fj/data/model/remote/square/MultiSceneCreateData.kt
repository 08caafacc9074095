/*
 * Holds a scene id and a room id read by Gson, both defaulting to 0.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class MultiSceneCreateData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0
)
