/*
 * Gson model of a submission result; absent keys leave submissionId 0 and taskStatus null.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralTaskSubmissionData(
    @SerializedName("submissionId")
    val submissionId: Long = 0,
    @SerializedName("taskStatus")
    val taskStatus: String? = null,
)
