package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Data class for user interest tags
 */
data class UserLoveData(
    /**
     * Tag ID
     */
    @SerializedName("id")
    val id: Int? = 0,
    /**
     * Tag name
     */
    @SerializedName("tagName")
    val tagName: String? = null,
    /**
     * Sort weight
     */
    @SerializedName("sortWeight")
    val sortWeight: Int? = 0
)
