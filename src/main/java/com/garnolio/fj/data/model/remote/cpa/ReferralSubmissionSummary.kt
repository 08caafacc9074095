/*
 * Gson-mapped summary of one referral submission, with status, evidence images, tier and rejection
 * reason.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson leaves any key
 * missing from the JSON at its default of 0 or null.
 */
data class ReferralSubmissionSummary(
    @SerializedName("submissionId")
    val submissionId: Long = 0,
    @SerializedName("submissionStatus")
    val submissionStatus: String? = null,
    @SerializedName("evidenceImageUrls")
    val evidenceImageUrls: List<String>? = null,
    @SerializedName("evidenceImagePreviewUrls")
    val evidenceImagePreviewUrls: List<String>? = null,
    @SerializedName("contentUrl")
    val contentUrl: String? = null,
    @SerializedName("selectedTierCode")
    val selectedTierCode: String? = null,
    @SerializedName("rejectionReason")
    val rejectionReason: String? = null,
    @SerializedName("submittedAt")
    val submittedAt: String? = null
)
