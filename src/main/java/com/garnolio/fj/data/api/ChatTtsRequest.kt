package com.garnolio.fj.data.api

// --- TTS ---

/**
 * 响应: ChatTtsData
 */
data class ChatTtsRequest(
    val aiAdConfigId: String,
    val text: String,
    val aiMsgId: String,
    val ttsType: String
)
