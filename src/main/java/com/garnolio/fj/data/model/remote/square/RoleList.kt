/*
 * Gson fills one role entry from JSON by the @SerializedName keys, and because every parameter has
 * a default, absent keys stay 0, false or null.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * avatarUrl and the three actor fields are var, so they can be reassigned after parsing, while the
 * role's ids and flags stay fixed.
 */
data class RoleList(
    @SerializedName("roleId")
    val roleId: Int = 0,
    @SerializedName("roleType")
    val roleType: Int = 0,
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("roleIntro")
    val roleIntro: String? = null,
    @SerializedName("isPlayerView")
    val isPlayerView: Boolean = false,
    @SerializedName("bound")
    val bound: Boolean = false,
    @SerializedName("actorType")
    var actorType: String? = null,
    @SerializedName("actorAiId")
    var actorAiId: Int = 0,
    @SerializedName("actorDisplayName")
    var actorDisplayName: String? = null
)
