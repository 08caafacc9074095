/*
 * Gson fills this from JSON, with unlock status parsed as a nested UnlockData object and every
 * field defaulting to null.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

data class DressChangeData(
    @field:SerializedName("unlockStatus")
    val unlockStatus: UnlockData? = null,

    @field:SerializedName("dressBgUrl")
    val dressBgUrl: String? = null,

    @field:SerializedName("description")
    val description: String? = null
)
