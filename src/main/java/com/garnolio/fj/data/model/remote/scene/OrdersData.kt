/*
 * Describes one sort order as a column name plus an `asc` flag defaulting to false.
 */
package com.garnolio.fj.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrdersData(
    @SerializedName("column")
    var column: String? = null,
    @SerializedName("asc")
    var asc: Boolean = false
) : Serializable
