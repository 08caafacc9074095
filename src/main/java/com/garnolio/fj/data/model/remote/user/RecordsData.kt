/*
 * Holds one record read from JSON by Gson, where each property takes the value under the key in
 * its @SerializedName. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor; Gson can use it, and keys absent from the JSON keep 0 or an empty string, while an
 * explicit JSON null still yields null.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being a data class, equality and hashCode compare all 22 properties. Serializable means any
 * property added here must also have a serializable type. The click counts arrive as strings, so
 * numeric sorting needs parsing.
 */
data class RecordsData(

    // 家人表Id
    @SerializedName("id")
    val id: Int? = 0,

    // 机器人名称
    @SerializedName("aiName")
    var aiName: String? = "",

    // 机器人封面
    @SerializedName("bigImage")
    val bigImage: String? = "",

    // 家人头像
    @SerializedName("avatar")
    var avatar: String? = "",

    // 家人性别
    @SerializedName("gender")
    var gender: Int? = 0,

    // 家人描述
    @SerializedName("introduction")
    var introduction: String? = "",

    // 性格描述
    @SerializedName("prompt")
    var prompt: String? = "",

    // 总点击数
    @SerializedName("totalClick")
    var totalClick: String? = "",

    // 月点击率
    @SerializedName("monthClick")
    var monthClick: String? = "",
    // 日点击率
    @SerializedName("dayClick")
    var dayClick: String? = "",

    // 机器人状态
    @SerializedName("status")
    var status: Int? = 0,

    // 排行
    @SerializedName("ranking")
    var ranking: String? = "",

    // 排行排序
    @SerializedName("rankingSort")
    var rankingSort: Int? = 0,

    // 是否首页推荐
    @SerializedName("featured")
    var featured: String? = "",

    // 推荐排行
    @SerializedName("featuredSort")
    var featuredSort: Int? = 0,

    // 创建时间
    @SerializedName("createTime")
    var createTime: String? = "",

    // 记录更新时间
    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("continueChatPopup")
    var continueChatPopup: String? = "",
    @SerializedName("tags")
    var tags: String? = "",
    @SerializedName("bgImg")
    var bgImg: String? = "",
    @SerializedName("sceneDescription")
    var sceneDescription: String? = ""
):Serializable
