package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 名人堂x好感度指数Vo类
 */
data class IntimacyData(
    @SerializedName("rankNo") var rankNo: Int = 0, // 排名
    @SerializedName("userId") var userId: Long = 0, // 用户id
    @SerializedName("nickName") var nickName: String? = null, // 昵称
    @SerializedName("intimacyValue") var intimacyValue: Int = 0, // 好感度
    @SerializedName("exclusiveCallName") var exclusiveCallName: String? = null, // 专属称号
) : Serializable
