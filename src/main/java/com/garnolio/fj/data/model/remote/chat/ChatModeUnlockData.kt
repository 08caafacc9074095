package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

// 聊天模式解锁数据类
data class ChatModeUnlockData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("currentMode")
    val currentMode: Int = 0,
    @SerializedName("loveUnlocked")
    val loveUnlocked: Boolean = false,
    @SerializedName("unlimitedUnlocked")
    val unlimitedUnlocked: Boolean = false,
    @SerializedName("loveUnlockStatus")
    val loveUnlockStatus: UnlockData? = null,
    @SerializedName("unlimitedUnlockStatus")
    val unlimitedUnlockStatus: UnlockData? = null,
    @SerializedName("normalBgImg")
    val normalBgImg: String? = null,
    @SerializedName("loveBgImg")
    val loveBgImg: String? = null,
    @SerializedName("unlimitedBgImg")
    val unlimitedBgImg: String? = null,
    @SerializedName("dressBgUrl")
    val dressBgUrl: String? = null,
    @SerializedName("currentBgImg")
    val currentBgImg: String? = null
)
