package com.garnolio.fj.data.api

/** 未完成数量查询请求 */
data class GetUndoneCountRequest(
    val aiId: String?,
)
