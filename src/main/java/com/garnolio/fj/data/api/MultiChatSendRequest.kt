/*
 * Groups the roomId, content and targetRoleName strings, and none of them has a default.
 */
package com.garnolio.fj.data.api

data class MultiChatSendRequest(
    val roomId: String,
    val content: String,
    val targetRoleName: String  // AI角色名称
)
