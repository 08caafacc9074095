/*
 * Holds one AI character entry as Gson reads it from JSON: profile and prompt text together with
 * click counts and ranking and featured ordering values. Implementing Serializable lets a whole
 * instance go through Java object serialization.
 */
package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. A key missing from the JSON therefore keeps its default (0, empty string or
 * false), while an explicit JSON null still sets that nullable field to null. adsNum has no
 * SerializedName, so Gson matches it by its field name. Nearly every field is a var and all of
 * them feed the generated equals and hashCode, so changing one after storing the object in a
 * hash-based collection changes its hash.
 */
data class HallData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("aiName")
    var aiName: String? = "",
    @SerializedName("bigImage")
    val bigImage: String? = "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("bgImg")
    var bgImg: String? = "",
    @SerializedName("openingRemarks")
    var openingRemarks: String? = "",
    @SerializedName("celebrity")
    var celebrity: String? = "",
    @SerializedName("gender")
    var gender: Int? = 0,
    @SerializedName("introduction")
    var introduction: String? = "",
    @SerializedName("continueChatPopup")
    var continueChatPopup: String? = "",
    @SerializedName("tags")
    var tags: String? = "",
    @SerializedName("prompt")
    var prompt: String? = "",
    @SerializedName("roleIdentityRelation")
    var roleIdentityRelation: String? = "",
    @SerializedName("coreDialogueGoal")
    var coreDialogueGoal: String? = "",
    @SerializedName("dialogueRulesBoundary")
    var dialogueRulesBoundary: String? = "",
    @SerializedName("personalityToneSetting")
    var personalityToneSetting: String? = "",
    @SerializedName("roleBackgroundSetting")
    var roleBackgroundSetting: String? = "",
    @SerializedName("exclusiveDetailsPreferences")
    var exclusiveDetailsPreferences: String? = "",
    @SerializedName("totalClick")
    var totalClick: Int? = 0,
    @SerializedName("monthClick")
    var monthClick: Int? = 0,
    @SerializedName("dayClick")
    var dayClick: Int? = 0,
    @SerializedName("intimacyValue")
    var intimacyValue: Int? = 0,
    @SerializedName("exclusiveCallName")
    var exclusiveCallName: String? = "",
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("ranking")
    var ranking: String? = "",
    @SerializedName("rankingSort")
    var rankingSort: Int? = 0,
    @SerializedName("featured")
    var featured: String? = "",
    @SerializedName("featuredSort")
    var featuredSort: Int? = 0,
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("unlocked")
    var unlocked: Boolean? = false,
    var adsNum: Int = 0
) : Serializable
