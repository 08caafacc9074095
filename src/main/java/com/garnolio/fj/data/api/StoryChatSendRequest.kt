/*
 * Holds roomId, content and a nullable targetRoleId that has no default and must always be passed.
 */
package com.garnolio.fj.data.api

data class StoryChatSendRequest(
    val roomId: String,
    val content: String,
    val targetRoleId: Long?,
)
