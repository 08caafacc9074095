package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.garnolio.fj.data.model.remote.role.UnlockData

/** 身份存档 */
data class IdentitySaveData(
    /** AI角色ID */
    @SerializedName("aiId") val aiId: Int = 0,
    /** 专属名称 */
    @SerializedName("exclusiveName") val exclusiveName: String? = null,
    /** 背景人设 */
    @SerializedName("bgPersona") val bgPersona: String? = null,
    /** 背景人设是否已解锁 */
    @SerializedName("bgPersonaUnlocked") val bgPersonaUnlocked: Boolean = false,
    /** 背景人设的解锁状态 */
    @SerializedName("bgPersonaUnlockStatus") val bgPersonaUnlockStatus: UnlockData? = null,
    /** 角色关系 */
    @SerializedName("roleRelation") val roleRelation: String? = null,
    /** 角色关系是否已解锁 */
    @SerializedName("roleRelationUnlocked") val roleRelationUnlocked: Boolean = false,
    /** 角色关系的解锁状态 */
    @SerializedName("roleRelationUnlockStatus") val roleRelationUnlockStatus: UnlockData? = null
)
