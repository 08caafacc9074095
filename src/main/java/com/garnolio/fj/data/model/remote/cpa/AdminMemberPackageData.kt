/*
 * Carries one package record that Gson fills from JSON whose keys match the field names. It holds
 * prices, duration, quotas, coin amounts, status and audit fields, and it nests its modules as a
 * list of AdminEffectiveModuleItem. No field is derived or checked here.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a missing JSON key leaves 0, 0.0 or null. So a null
 * effectiveModules can mean the key was absent, which is distinct from an empty list.
 * avgDailyPrice is taken as sent and is not computed from price and duration.
 */
data class AdminMemberPackageData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("originalPrice") val originalPrice: Double = 0.0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("productTypeId") val productTypeId: Long = 0,
    @SerializedName("productTypeName") val productTypeName: String? = null,
    @SerializedName("effectiveModules") val effectiveModules: List<AdminEffectiveModuleItem>? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("packageCode") val packageCode: String? = null,
    @SerializedName("chatQuota") val chatQuota: Int = 0,
    @SerializedName("voiceQuota") val voiceQuota: Int = 0,
    @SerializedName("giftCoin") val giftCoin: Int = 0,
    @SerializedName("coinAmount") val coinAmount: Int = 0,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("createBy") val createBy: String? = null,
    @SerializedName("createByNickname") val createByNickname: String? = null,
    @SerializedName("updateTime") val updateTime: String? = null,
    @SerializedName("updateBy") val updateBy: String? = null,
    @SerializedName("deleted") val deleted: Int = 0,
    @SerializedName("avgDailyPrice") val avgDailyPrice: Double = 0.0
)
