/*
 * Gson fills these fields from the named JSON keys; because every parameter has a default, a
 * missing key leaves strings and the task list null and both flags false.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralTaskStateData(
    @SerializedName("tasks")
    val tasks: List<ReferralTaskItem>? = null,
    @SerializedName("configVersion")
    val configVersion: String? = null,
    @SerializedName("hasNewClaimableTask")
    val hasNewClaimableTask: Boolean = false,
    @SerializedName("allTasksCompleted")
    val allTasksCompleted: Boolean = false,
    @SerializedName("lastPopupOpenedAt")
    val lastPopupOpenedAt: String? = null,
)
