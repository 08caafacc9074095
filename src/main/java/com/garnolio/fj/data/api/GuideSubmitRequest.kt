package com.garnolio.fj.data.api

/** 引导页提交请求 */
data class GuideSubmitRequest(
    val gender: Int?,
    val hobbyTagIds: List<Int>?,
    val personality: String,
    val appearancePref: String,
    val status: String,
)
