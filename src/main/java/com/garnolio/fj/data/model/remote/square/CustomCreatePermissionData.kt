/*
 * Holds a Gson-parsed flag that says whether custom creation needs unlocking. unlockStatus stays
 * null when the JSON omits it.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

data class CustomCreatePermissionData(
    @SerializedName("needUnlock")
    val needUnlock: Boolean = false,
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockData? = null,
)
