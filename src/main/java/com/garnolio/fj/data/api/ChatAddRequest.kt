package com.garnolio.fj.data.api

/** 创建新聊天会话 */
data class ChatAddRequest(val sceneId: String, val aiId: String)
