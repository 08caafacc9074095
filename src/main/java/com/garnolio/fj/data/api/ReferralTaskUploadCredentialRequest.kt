/*
 * Groups a task code, a content type string and a file size in bytes, held as Long.
 */
package com.garnolio.fj.data.api

data class ReferralTaskUploadCredentialRequest(
    val taskCode: String,
    val contentType: String,
    val fileSizeBytes: Long,
)
