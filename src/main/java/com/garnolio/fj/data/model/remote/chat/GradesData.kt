/*
 * Gson maps duration and both video counts to Ints that default to zero when absent.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Only useVideoCount is mutable after parsing.
 */
data class GradesData(
    @field:SerializedName("duration")
    val duration: Int = 0,

    @field:SerializedName("memberType")
    val memberType: String? = null,

    @field:SerializedName("videoCount")
    val videoCount: Int = 0,

    @field:SerializedName("useVideoCount")
    var useVideoCount: Int = 0
)
