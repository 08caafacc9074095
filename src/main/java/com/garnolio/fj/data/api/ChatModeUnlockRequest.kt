package com.garnolio.fj.data.api

// --- 聊天模式解锁 ---

data class ChatModeUnlockRequest(
    val aiId: Int,
    val groupId: String,
    val chatMode: Int
)
