/*
 * Pairs a download URL with a grade list, which stays empty if absent.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class VIPConfigData(
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,

    @SerializedName("grades")
    val grades: List<GradesData> = ArrayList()
)
