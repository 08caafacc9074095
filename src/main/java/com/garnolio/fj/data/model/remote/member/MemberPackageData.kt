/*
 * Holds one membership package as parsed from remote JSON by Gson, with each property bound to the
 * key named in its @SerializedName. Every constructor parameter has a default, so Kotlin also
 * generates a no-arg constructor that Gson can use, and any key missing from the payload keeps its
 * default.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields default to zero, so a missing key cannot be told apart from an explicit 0. Text
 * fields and effectiveModules stay null when absent, so callers must null-check them.
 */
data class MemberPackageData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("originalPrice") val originalPrice: Double = 0.0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("productTypeId") val productTypeId: Int = 0,
    @SerializedName("productTypeName") val productTypeName: String? = null,
    @SerializedName("effectiveModules") val effectiveModules: List<MemberEffectiveModule>? = null,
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
    @SerializedName("avgDailyPriceText") val avgDailyPriceText: String? = null,
    @SerializedName("avgDailyPrice") val avgDailyPrice: Float = 0f,
)
