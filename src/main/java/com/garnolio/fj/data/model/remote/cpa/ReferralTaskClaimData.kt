/*
 * Gson-mapped result of claiming a referral task, with task code, task status and granted rewards,
 * possibly null.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralTaskClaimData(
    @SerializedName("taskCode")
    val taskCode: String? = null,
    @SerializedName("taskStatus")
    val taskStatus: String? = null,
    @SerializedName("grantedRewards")
    val grantedRewards: List<GrantedReward>? = null
)
