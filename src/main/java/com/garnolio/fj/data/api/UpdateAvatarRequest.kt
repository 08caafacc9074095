/*
 * Request body carrying a single avatar URL string for an update.
 */
package com.garnolio.fj.data.api

data class UpdateAvatarRequest(
    val avatarUrl: String
)
