/*
 * Holds one chat character's details as parsed by Gson from JSON whose keys match the property
 * names. It covers display images, the opening line, persona prompt sections, click and ranking
 * counters, and per-user state. Times and tags stay raw strings, with no parsing done here.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson builds
 * the object through it, so a key absent from the JSON keeps its default of 0, null or false. Only
 * intimacyValue and joinedHarem are var, so they alone can change on an already parsed instance.
 * Because the data class's equals and hashCode include both, changing either after adding the
 * object to a hash set or map key leaves it unfindable there.
 */
data class AIDetailsData(
    @SerializedName("id") val id: Int = 0,              // 角色ID
    @SerializedName("aiName") val aiName: String? = null,         // 角色名称
    @SerializedName("bigImage") val bigImage: String? = null,       // 对话中背景图url
    @SerializedName("avatar") val avatar: String? = null,         // 头像URL
    @SerializedName("bgImg") val bgImg: String? = null,          // 背景图url
    @SerializedName("openingRemarks") val openingRemarks: String? = null,   // 开场白
    @SerializedName("celebrity") val celebrity: String? = null,       // 知名度
    @SerializedName("gender") val gender: Int? = 0,          // 性别
    @SerializedName("introduction") val introduction: String? = null,   // 人物简介
    @SerializedName("continueChatPopup") val continueChatPopup: String? = null, // 继续聊天弹窗
    @SerializedName("tags") val tags: String? = null,             // 标签
    @SerializedName("prompt") val prompt: String? = null,           // 提示词
    @SerializedName("roleIdentityRelation") val roleIdentityRelation: String? = null,  // 关系、角色身份
    @SerializedName("coreDialogueGoal") val coreDialogueGoal: String? = null, // 核心对话目标
    @SerializedName("dialogueRulesBoundary") val dialogueRulesBoundary: String? = null, // 对话交互规则
    @SerializedName("personalityToneSetting") val personalityToneSetting: String? = null, // 性格语气与对话
    @SerializedName("roleBackgroundSetting") val roleBackgroundSetting: String? = null, // 角色的小背景和设定
    @SerializedName("exclusiveDetailsPreferences") val exclusiveDetailsPreferences: String? = null, // 专属细节偏好
    @SerializedName("totalClick") val totalClick: Int? = 0,      // 总点击量
    @SerializedName("monthClick") val monthClick: Int? = 0,       // 月点击量
    @SerializedName("dayClick") val dayClick: Int? = 0,        // 日点击量
    @SerializedName("intimacyValue") var intimacyValue: Int = 0,   // 亲密值
    @SerializedName("exclusiveCallName") val exclusiveCallName: String? = null, // 专属称呼
    @SerializedName("status") val status: Int? = 0,          // 状态
    @SerializedName("ranking") val ranking: String? = null,       // 排行榜
    @SerializedName("rankingSort") val rankingSort: Int? = 0,     // 排行榜排序数值
    @SerializedName("featured") val featured: String? = null,     // 推荐位
    @SerializedName("featuredSort") val featuredSort: Int? = 0,    // 推荐位排序数值
    @SerializedName("createTime") val createTime: String? = null,   // 创建时间
    @SerializedName("updateTime") val updateTime: String? = null,   // 更新时间
    @SerializedName("remark") val remark: String? = null,        // 备注
    @SerializedName("joinedHarem") var joinedHarem: Boolean = false,
)
