/*
 * Pairs a moments list with its unlock state for one Gson-parsed response.
 */
package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep their defaults: an empty list, unlocked false and a null status.
 */
data class MomentsGetData(
    /**
     * Unlock status
     */
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockStatus? = null,
    /**
     * Moments list
     */
    @SerializedName("moments")
    val moments: List<Moments> = ArrayList(),
    /**
     * Unlocked state
     */
    @SerializedName("unlocked")
    val unlocked: Boolean = false
)
