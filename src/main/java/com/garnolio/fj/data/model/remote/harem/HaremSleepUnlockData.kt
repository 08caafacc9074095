package com.garnolio.fj.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * 获取过夜 响应数据
 *       {
 *             "id": "string",
 *             "content": "string",
 *             "matched": true,
 *             "slotIndex": 0,
 *             "aiName": "string",
 *             "bigImage": "string",
 *             "avatar": "string",
 *             "ttsSupported": true
 *           }
 * */
data class HaremSleepUnlockData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("content")
    val content: String? = null,
    // 是否心动匹配成功
    @SerializedName("matched")
    val matched: Boolean = false,

    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("ttsSupported")
    val ttsSupported: Boolean = false
)
