package com.garnolio.fj.data.api

/** 换装解锁请求 */
data class DressChangeUnlockRequest(
    val aiId: Int,
    val groupId: String,
)
