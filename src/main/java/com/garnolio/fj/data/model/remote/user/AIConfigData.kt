/*
 * Holds one Gson-mapped page of RecordsData; fields absent from the JSON keep defaults such as
 * size 10, current 1 and pages 1.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIConfigData(
    @SerializedName("records") val records: List<RecordsData> = ArrayList(),
    @SerializedName("total") val total: Int? = 0,
    @SerializedName("size") var size: Int? = 10,
    @SerializedName("current") val current: Int? = 1,
    @SerializedName("pages") var pages: Int? = 1
) : Serializable
