/*
 * Request body with ad config id, unlock type, group and scene strings.
 */
package com.garnolio.fj.data.api

data class UnlockDetailAddRequest(
    val aiAdConfigId: String,
    val unlockType: String,
    val groupId: String,
    val unlockScene: String
)
