/*
 * Pairs a roomId string with a targetAiId string, and neither has a default.
 */
package com.garnolio.fj.data.api

data class MultiChatInspireRepliesRequest(
    val roomId: String,
    val targetAiId: String
)
