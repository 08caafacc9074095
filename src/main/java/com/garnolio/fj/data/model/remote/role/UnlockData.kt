package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Mirrors Profile and UnlockStatus key for key; requiredAdCount reads zero when the key is
 * missing.
 */
data class UnlockData(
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
