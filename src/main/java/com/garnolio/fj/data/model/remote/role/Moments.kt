/*
 * Holds one moment entry parsed by Gson, with each field read from its same-named JSON key.
 */
package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * An absent key keeps its default: id reads 0, and the text fields stay null.
 */
data class Moments(
    @SerializedName("id")
    val id: Int = 0,
    /**
     * Moment content
     */
    @SerializedName("content")
    val content: String? = null,
    /**
     * Moment image URL
     */
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    /**
     * Publish time
     */
    @SerializedName("publishTime")
    val publishTime: String? = null
)
