/*
 * Models one scene record parsed by Gson, with nullable string fields, two integer counters
 * defaulting to 0 and a nested list of ChatsData. ChatsData is Serializable too, so the whole
 * object graph can be written by Java serialization.
 */
package com.garnolio.fj.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * chats starts as an empty mutable list and may hold null elements; a JSON null for chats can
 * still be stored by Gson despite the non-null type.
 */
data class SceneData(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("sceneName")
    var sceneName: String? = null,
    @SerializedName("sceneType")
    var sceneType: String? = null,
    @SerializedName("sceneBg")
    var sceneBg: String? = null,
    @SerializedName("sceneIcon")
    var sceneIcon: String? = null,
    @SerializedName("sceneDescription")
    var sceneDescription: String? = null,
    @SerializedName("behaviorRules")
    var behaviorRules: String? = null,
    @SerializedName("continueChatPopup")
    var continueChatPopup: String? = null,
    @SerializedName("customPlayerCount")
    var customPlayerCount: Int = 0,
    @SerializedName("hot")
    var hot: Int = 0,
    @SerializedName("createTime")
    var createTime: String? = null,
    @SerializedName("chats")
    var chats: MutableList<ChatsData?> = mutableListOf()
) : Serializable
