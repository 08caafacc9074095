/*
 * Describes one pay entrance parsed by Gson, with display text, icons, sort order, platform codes
 * and a selected flag.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin emits a no-argument constructor for Gson to use, so
 * keys missing from the JSON leave 0, false or null.
 */
data class PayEntranceMethodData(
    @SerializedName("entranceCode") val entranceCode: String? = null,
    @SerializedName("entranceName") val entranceName: String? = null,
    @SerializedName("entranceIcon") val entranceIcon: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("payPlatform") val payPlatform: String? = null,
    @SerializedName("payScene") val payScene: String? = null,
    @SerializedName("thirdPartyPlatform") val thirdPartyPlatform: String? = null,
    @SerializedName("selected") val selected: Boolean = false,

    @SerializedName("title") val title: String? = null,
    @SerializedName("icon") val icon: String? = null,

    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("type") val type: String? = null,
)
