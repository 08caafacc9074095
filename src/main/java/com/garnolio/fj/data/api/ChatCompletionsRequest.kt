package com.garnolio.fj.data.api

// --- LLM ---

data class ChatCompletionsRequest(
    val aiAdConfigId: String,
    val messages: List<MessageListRequest>,
    val model: String,
    val chatScene: String,
    val currentStage: String,
    val stream: Boolean,
    val chatId: String,
    val recordId: String
)
