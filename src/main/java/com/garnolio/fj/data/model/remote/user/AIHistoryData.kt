/*
 * Wraps a Gson-mapped list of HistoryData, which stays empty when the records field is absent.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIHistoryData(
    @SerializedName("records") val records: List<HistoryData> = ArrayList()
) : Serializable
