/*
 * Gson builds one popularity entry from JSON by the @SerializedName keys, and since every
 * parameter has a default, absent keys keep those defaults.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Only joinedHarem is a var, so it alone can change after parsing; tags starts as an empty mutable
 * list.
 */
data class PlazaPopularityData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("age")
    val age: Int = 0,
    @SerializedName("height")
    val height: String? = null,
    @SerializedName("celebrity")
    val celebrity: String? = null,
    @SerializedName("popularity")
    val popularity: Int = 0,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("joinedHarem")
    var joinedHarem: Boolean = false,
    @SerializedName("tags")
    val tags: MutableList<String> = mutableListOf()
)
