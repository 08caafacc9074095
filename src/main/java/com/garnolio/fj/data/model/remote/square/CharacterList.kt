/*
 * Holds one character entry parsed by Gson. A missing aiId reads as 0, and a missing name or
 * avatar reads as null.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class CharacterList(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
)
