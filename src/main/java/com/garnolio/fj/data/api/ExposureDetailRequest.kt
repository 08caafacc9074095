package com.garnolio.fj.data.api

/** 广告曝光详情请求 */
data class ExposureDetailRequest(
    val aiAdConfigId: String,
    val exposureType: String,
)
