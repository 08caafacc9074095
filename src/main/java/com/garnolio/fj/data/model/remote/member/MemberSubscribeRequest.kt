/*
 * A Gson-mapped request body for a member subscription, where every JSON key matches its property
 * name, so renaming a property does not change the wire keys.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so callers set only what they need; unset Int fields are sent as
 * 0, while null strings are omitted unless Gson is configured to serialize nulls.
 */
data class MemberSubscribeRequest(
    @SerializedName("memberPackageId") val memberPackageId: Int = 0,
    @SerializedName("deviceUserId") val deviceUserId: Int = 0,
    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("channel") val channel: Int = 0,
    @SerializedName("callbackUrl") val callbackUrl: String? = null,
    @SerializedName("appPackageName") val appPackageName: String? = null,

    @SerializedName("sourceType") val sourceType: String? = null,
    @SerializedName("currentType") val currentType: String? = null,

    @SerializedName("sourceChannelId") val sourceChannelId: String? = null,
    @SerializedName("sourceSubChannelId") val sourceSubChannelId: String? = null,
    @SerializedName("productCommission") val productCommission: String? = null,

    @SerializedName("purchaseSource") val purchaseSource: String? = null,

    @SerializedName("payChannel") val payChannel: String? = null,
)
