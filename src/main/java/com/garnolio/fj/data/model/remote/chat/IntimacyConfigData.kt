/*
 * Holds intimacy settings parsed from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. It carries a list of stages and the numeric rates and limits for chat,
 * video and companionship, plus a few text and count fields.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * A key missing from the JSON then keeps its default of 0, 0f, null or an empty stage list. Only
 * the last four properties are var, so callers can change them after parsing.
 */
data class IntimacyConfigData(
    /**
     * 总阶段列表
     */
    @SerializedName("stages")
    val stages: MutableList<StagesData> = mutableListOf(),
    /**
     * 聊天每轮获得
     */
    @SerializedName("chatPerRound")
    val chatPerRound: Int = 0,
    /**
     * 聊天每天上限
     */
    @SerializedName("chatDailyLimit")
    val chatDailyLimit: Int = 0,
    /**
     * 视频首次
     */
    @SerializedName("videoBaseReward")
    val videoBaseReward: Int = 0,
    @SerializedName("videoDecayRate")
    val videoDecayRate: Float = 0f,
    @SerializedName("videoMinReward")
    val videoMinReward: Int = 0,
    /**
     * 陪伴获得
     */
    @SerializedName("onlineReward")
    val onlineReward: Int = 0,
    @SerializedName("companionSingleDuration")
    val companionSingleDuration: Int = 0,
    /**
     * 陪伴每天上限
     */
    @SerializedName("onlineDailyLimit")
    val onlineDailyLimit: Int = 0,
    @SerializedName("memberBonusRate")
    val memberBonusRate: Float = 0f,
    @SerializedName("undoneCount")
    var undoneCount: Int = 0,
    @SerializedName("intimacyDescription")
    var intimacyDescription: String? = null,
    @SerializedName("videoAdSpeedUp")
    var videoAdSpeedUp: String? = null,
    @SerializedName("memberSpeedUp")
    var memberSpeedUp: String? = null
)
