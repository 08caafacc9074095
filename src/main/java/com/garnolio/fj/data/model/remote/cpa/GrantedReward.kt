package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 已发放的奖励。
 */
data class GrantedReward(
    @SerializedName("rewardType") val rewardType: String? = null,
    @SerializedName("amount") val amount: Long = 0,
    @SerializedName("entitlementCode") val entitlementCode: String? = null
)
