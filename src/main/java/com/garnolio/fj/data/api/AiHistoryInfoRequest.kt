package com.garnolio.fj.data.api

/**
 * 历史消息请求（按 chatId 翻页）
 */
data class AiHistoryInfoRequest(
    val pageNum: Int,
    val pageSize: Int,
    val aiId: String,
    val chatId: String
)
