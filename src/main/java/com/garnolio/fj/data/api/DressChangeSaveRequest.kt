package com.garnolio.fj.data.api

/** 换装保存请求 */
data class DressChangeSaveRequest(
    val aiId: Int,
    val bgUrl: String,
)
