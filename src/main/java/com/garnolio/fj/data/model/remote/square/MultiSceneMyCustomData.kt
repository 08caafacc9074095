/*
 * Holds a custom scene response: scene and room ids, a created flag, name, description and
 * characterList. Unlike MultiSceneData, it does not implement Serializable.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class MultiSceneMyCustomData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("created")
    val created: Boolean = false,
    @SerializedName("sceneName")
    val sceneName: String? = null,
    @SerializedName("sceneDesc")
    val sceneDesc: String? = null,
    @SerializedName("characterList")
    val characterList: List<CharacterList> = mutableListOf(),
)
