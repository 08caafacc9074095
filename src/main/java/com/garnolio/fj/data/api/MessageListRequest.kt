/*
 * Holds one message's role and content, while avatar, aiId and msgId default to empty strings.
 */
package com.garnolio.fj.data.api

data class MessageListRequest(
    val role: String,
    val content: String,
    val avatar: String = "",
    val aiId: String = "",
    val msgId: String = ""
)
