/*
 * Holds the unlocked and created flags plus a custom scene id and room id, as Gson reads them by
 * their @SerializedName keys.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Both flags default to false and both ids to 0.
 */
data class MultiSceneCreatePermissionData(
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("created")
    val created: Boolean = false,
    @SerializedName("myCustomSceneId")
    val myCustomSceneId: Int = 0,
    @SerializedName("myCustomRoomId")
    val myCustomRoomId: Int = 0
)
