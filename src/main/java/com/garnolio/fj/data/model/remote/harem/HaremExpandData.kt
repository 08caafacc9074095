package com.garnolio.fj.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

/**
 * 扩充后宫 响应数据
 */
data class HaremExpandData(
    @SerializedName("occupiedCount")
    val occupiedCount: Int = 0,
    @SerializedName("totalSlots")
    val totalSlots: Int = 0,

    // 后宫成员列表
    @SerializedName("slots")
    val slots: List<Slots> = ArrayList(),

    @SerializedName("expandUnlockStatus")
    val expandUnlockStatus: UnlockData? = null
)
