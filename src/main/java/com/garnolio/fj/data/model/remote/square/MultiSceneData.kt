/*
 * Holds one scene record that Gson reads from JSON, with each property bound to the key in its
 * @SerializedName. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. Keys missing from the response therefore keep their defaults of zero, false, null
 * or an empty list.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so a scene can go through Java serialization. chats is the only var, so
 * it alone can be replaced after parsing.
 */
data class MultiSceneData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("sceneName")
    val sceneName: String? = null,
    @SerializedName("sceneDescription")
    val sceneDescription: String? = null,
    @SerializedName("sceneBg")
    val sceneBg: String? = null,
    @SerializedName("tags")
    val tags: List<String> = mutableListOf(),
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("unlockAdCount")
    val unlockAdCount: Int = 0,
    @SerializedName("hot")
    val hot: Int = 0,
    @SerializedName("popularity")
    val popularity: Int = 0,
    @SerializedName("behaviorRules")
    val behaviorRules: String? = null,
    @SerializedName("continueChatPopup")
    val continueChatPopup: String? = null,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("sceneIcon")
    val sceneIcon: String? = null,
    @SerializedName("sceneType")
    val sceneType: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("chats")
    var chats: List<Chats>? = mutableListOf()
) : Serializable
