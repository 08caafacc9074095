/*
 * Value holder of four strings; all are non-null, so each must be supplied.
 */
package com.garnolio.fj.data.api

data class LoadingInitialSystemInfoRequest(
    val channel: String,
    val deviceBrand: String,
    val deviceModel: String,
    val appPackageName: String,
)
