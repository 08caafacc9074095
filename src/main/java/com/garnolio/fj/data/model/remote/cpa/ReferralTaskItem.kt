/*
 * Gson-mapped state of one referral task: completed versus required ad count, coin reward,
 * claimable time as a raw string, and the latest submission nested as a ReferralSubmissionSummary.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralTaskItem(
    @SerializedName("taskCode")
    val taskCode: String? = null,
    @SerializedName("taskStatus")
    val taskStatus: String? = null,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("completedAdCount")
    val completedAdCount: Int = 0,
    @SerializedName("rewardCoinAmount")
    val rewardCoinAmount: Long = 0,
    @SerializedName("claimableAt")
    val claimableAt: String? = null,
    @SerializedName("latestSubmission")
    val latestSubmission: ReferralSubmissionSummary? = null
)
