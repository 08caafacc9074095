/*
 * Carries a user's ids, name, nickname and avatar as read from same-named JSON keys; any absent
 * key leaves its field null.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class UserInfoDetailsData(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("userId")
    val userId: Int? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("userNickname")
    val userNickname: String? = null,

    @SerializedName("userAvatar")
    val userAvatar: String? = null
)
