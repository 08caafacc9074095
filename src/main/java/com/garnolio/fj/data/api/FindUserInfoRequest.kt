package com.garnolio.fj.data.api

/** 用户信息查询请求 */
data class FindUserInfoRequest(
    val adId: String?,
)
