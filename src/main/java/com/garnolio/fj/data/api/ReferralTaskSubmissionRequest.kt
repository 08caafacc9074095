/*
 * Requires only taskCode; the four nullable fields default to null, so callers may omit them.
 */
package com.garnolio.fj.data.api

data class ReferralTaskSubmissionRequest(
    val taskCode: String,
    val platformCode: String? = null,
    val evidenceImageUrls: List<String>? = null,
    val shareContent: String? = null,
    val selectedTierCode: String? = null,
)
