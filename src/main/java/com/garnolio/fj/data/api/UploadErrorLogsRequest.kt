/*
 * Request body for system/uploadUserErrorLogs: log text, version code and log level.
 */
package com.garnolio.fj.data.api

data class UploadErrorLogsRequest(
    val logContent: String,
    val versionCode: String,
    val logLevel:String
)
