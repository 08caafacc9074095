package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Nested in MomentsGetData; shares Profile's keys, and absent keys leave unlocked false and
 * requiredAdCount zero.
 */
data class UnlockStatus(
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
