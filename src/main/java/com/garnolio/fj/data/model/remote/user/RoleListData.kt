/*
 * Holds one role entry that Gson parses from JSON, with each field bound to the key named in its
 * SerializedName annotation. Every constructor parameter has a default, so Kotlin generates a
 * no-argument constructor, and keys missing from the response keep these defaults.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData
import java.io.Serializable
import java.util.ArrayList

/**
 * Implementing Serializable lets an instance be written and read with Java object serialization.
 */
data class RoleListData(
    @SerializedName("aiId")
    val aiId: Int? = 0,

    @SerializedName("aiName")
    var aiName: String? = "",

    @SerializedName("bigImage")
    val bigImage: String? = "",

    @SerializedName("avatar")
    var avatar: String? = "",

    @SerializedName("introduction")
    var introduction: String? = "",

    @SerializedName("personaTags")
    var personaTags: List<String> = ArrayList(),

    @SerializedName("tags")
    var tags: List<String> = ArrayList(),

    @SerializedName("popularity")
    var popularity: Int = 0,

    @SerializedName("inHarem")
    var inHarem: Boolean = false,

    @SerializedName("chatUnlock")
    var chatUnlock: UnlockData? = null
) : Serializable
