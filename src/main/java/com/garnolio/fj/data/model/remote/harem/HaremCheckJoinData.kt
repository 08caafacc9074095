package com.garnolio.fj.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

/**
 * 检查是否可以加入心动后宫 响应数据
 * */
data class HaremCheckJoinData(
    @SerializedName("alreadyJoined")
    val alreadyJoined: Boolean = false,

    @SerializedName("needExpand")
    val needExpand: Boolean = false,

    @SerializedName("occupiedCount")
    val occupiedCount: Int = 0,

    @SerializedName("totalSlots")
    val totalSlots: Int = 0,

    // 加入后宫的解锁状态
    @SerializedName("joinUnlockStatus")
    val joinUnlockStatus: UnlockData? = null,

    // 扩充后宫的解锁状态
    @SerializedName("expandUnlockStatus")
    val expandUnlockStatus: UnlockData? = null
)
