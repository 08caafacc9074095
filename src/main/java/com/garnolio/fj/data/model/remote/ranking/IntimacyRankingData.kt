/*
 * Gson maps a friend intimacy leaderboard response into this class: the top list plus the current
 * user's own rank, intimacy value and nickname.
 */
package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Rank and intimacy arrive as nullable strings, unlike the Int fields in IntimacyData, so callers
 * must parse them and handle null.
 */
data class IntimacyRankingData(
    @SerializedName("topList") val topList: List<RankingData> = mutableListOf(), // 好友榜单
    @SerializedName("myRankNo") var myRankNo: String? = null, // 我的排名
    @SerializedName("myIntimacyValue") var myIntimacyValue: String? = null, // 我的好感度
    @SerializedName("nickName") var nickName: String? = null, // 我的昵称
) : Serializable
