package com.garnolio.fj.data.api

/**
 * AI广告配置页查询请求参数
 */
data class AiAdConfigPageRequest(
    val current: Int,           // 当前页码
    val size: Int,             // 每页大小
    val gender: Int,           // 性别
    val type: String           // 类型
)
