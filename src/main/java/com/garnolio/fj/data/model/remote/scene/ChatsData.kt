/*
 * Holds one chat entry whose fields Gson maps from the JSON keys given in each SerializedName, and
 * implements java.io.Serializable.
 */
package com.garnolio.fj.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson can
 * build instances through it.
 */
data class ChatsData(
    @SerializedName("chatId")
    var chatId: Int = 0,
    @SerializedName("aiId")
    var aiId: Int? = 0,
    @SerializedName("aiName")
    var aiName: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("prompt")
    var prompt: String? = null,
    @SerializedName("introduction")
    var introduction: String? = null
) : Serializable
