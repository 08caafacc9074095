package com.garnolio.fj.data.api

// --- 灵感话术 ---

/**
 * 响应: List<String> (话术列表)
 */
data class ChatInspireRepliesRequest(
    val aiAdConfigId: String
)
