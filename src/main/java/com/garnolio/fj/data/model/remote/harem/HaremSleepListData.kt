package com.garnolio.fj.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

/**
 * 与哪个 ai 过夜 列表
 * */
data class HaremSleepListData(
    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    // 与哪个 ai 过夜解锁状态
    @SerializedName("sleepUnlockStatus")
    val sleepUnlockStatus: UnlockData? = null
)
