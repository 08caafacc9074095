package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Same fields and JSON keys as UnlockData and UnlockStatus; missing keys leave zero, false or
 * null.
 */
data class Profile(
    /**
     * Unlock code
     */
    @SerializedName("unlockCode")
    val unlockCode: String? = null,
    /**
     * Unlocked state
     */
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    /**
     * Required ad count
     */
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    /**
     * Whether it is member state
     */
    @SerializedName("isMember")
    val isMember: Boolean = false
)
