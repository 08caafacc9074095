/*
 * Wraps one page of role entries from JSON; a missing records key leaves an empty list.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class RolePageListData(
    @SerializedName("records")
    val records: List<RoleListData> = ArrayList()
) : Serializable
