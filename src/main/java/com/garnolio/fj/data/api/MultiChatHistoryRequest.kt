package com.garnolio.fj.data.api

/**
 * 多人聊天请求模型
 */

data class MultiChatHistoryRequest(
    val roomId: Int,
    val page: Int,
    val size: Int
)
