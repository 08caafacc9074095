/*
 * Gson model of credentials for uploading a referral task file: token, upload URL, object key and
 * resulting file URL, all nullable; tokenExpiresAt and maxFileSizeBytes stay 0 when their keys are
 * absent.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralTaskUploadCredentialData(
    @SerializedName("uploadToken")
    val uploadToken: String? = null,
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null,
    @SerializedName("objectKey")
    val objectKey: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String? = null,
    @SerializedName("tokenExpiresAt")
    val tokenExpiresAt: Long = 0,
    @SerializedName("maxFileSizeBytes")
    val maxFileSizeBytes: Long = 0,
)
