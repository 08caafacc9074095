/*
 * Holds one tag option parsed from JSON: an id, a tag name and an integer sort weight.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class PlazaTagOptionsData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("tagName")
    val tagName: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = 0
)
