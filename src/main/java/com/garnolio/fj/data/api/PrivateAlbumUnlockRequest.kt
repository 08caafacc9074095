package com.garnolio.fj.data.api

/**
 * Groups integer aiId and albumId with a string groupId, none of them defaulted.
 */
data class PrivateAlbumUnlockRequest(
    val aiId: Int,
    val albumId: Int,
    val groupId: String,
)
