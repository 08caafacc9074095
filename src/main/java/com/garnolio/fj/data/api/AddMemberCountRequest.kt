package com.garnolio.fj.data.api

/**
 * 添加使用次数请求
 */
data class AddMemberCountRequest(
    val memberType: String
)
