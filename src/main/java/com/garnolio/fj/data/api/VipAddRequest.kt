package com.garnolio.fj.data.api

/**
 * VIP添加请求
 */
data class VipAddRequest(
    /** 会员类型 */
    val memberType: String
)
