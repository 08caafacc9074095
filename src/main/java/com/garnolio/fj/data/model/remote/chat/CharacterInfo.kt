package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// 角色信息数据类
data class CharacterInfo(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)
