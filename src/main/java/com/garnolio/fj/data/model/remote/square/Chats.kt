/*
 * Holds one chat entry parsed by Gson from JSON, and it can be passed on through Java
 * serialization. Unlike CharacterList, aiId here is nullable, so a missing id stays null instead
 * of 0.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chats(
    @SerializedName("chatId")
    val chatId: String? = null,
    @SerializedName("aiId")
    val aiId: Int? = null,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("prompt")
    val prompt: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
) : Serializable
