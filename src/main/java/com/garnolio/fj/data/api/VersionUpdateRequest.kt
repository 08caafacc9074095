/*
 * Holds the version and ad fields sent with a version update request.
 */
package com.garnolio.fj.data.api

data class VersionUpdateRequest(
    val versionCode: String,
    val versionNumber: String,
    val platform: String,
    val adId: Int
)
