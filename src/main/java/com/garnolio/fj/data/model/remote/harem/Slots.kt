package com.garnolio.fj.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/** 后宫槽位状态 API 返回 */
data class Slots(
    @SerializedName("slotIndex") val slotIndex: Int = 0,
    @SerializedName("aiId") val aiId: Int = 0,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("occupied") val occupied: Boolean = false,
)
