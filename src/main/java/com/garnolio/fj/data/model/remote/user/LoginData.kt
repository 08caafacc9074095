/*
 * Holds the login response read from JSON by Gson: the token, the risk fields, the channel ids and
 * the umInit flag.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a key missing from the JSON leaves empty text or false.
 */
data class LoginData(
    @SerializedName("token")
    val token: String = "",
    @SerializedName("umInit")
    val umInit: Boolean = false,
    @SerializedName("riskStatus")
    val riskStatus: String = "",
    @SerializedName("riskId")
    val riskId: String = "",
    @SerializedName("channelId")
    val channelId: String = "",
    @SerializedName("subChannelId")
    val subChannelId: String = ""
)
