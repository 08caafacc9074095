package com.garnolio.fj.data.api

/** 保存专属称呼请求，aiId 使用字符串传输 */
data class ExclusiveCallNameSaveRequest(
    val aiId: String,
    val exclusiveCallName: String,
)
