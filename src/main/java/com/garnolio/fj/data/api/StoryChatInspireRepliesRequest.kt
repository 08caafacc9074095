/*
 * Pairs roomId with a nullable targetRoleId that has no default, so callers must pass it, even as
 * null.
 */
package com.garnolio.fj.data.api

data class StoryChatInspireRepliesRequest(
    val roomId: String,
    val targetRoleId: Long?,
)
