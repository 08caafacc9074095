/*
 * Three GiftData lists read from JSON, each empty rather than null when its key is absent.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class GiftConfigData(
    @SerializedName("gift")
    val gift: List<GiftData> = ArrayList(),
    @SerializedName("punishM")
    val punishM: List<GiftData> = ArrayList(),
    @SerializedName("punishF")
    val punishF: List<GiftData> = ArrayList()
)
