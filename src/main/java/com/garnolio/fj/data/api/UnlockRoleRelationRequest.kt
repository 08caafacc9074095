/*
 * Request body pairing an integer aiId with a string group id.
 */
package com.garnolio.fj.data.api

data class UnlockRoleRelationRequest(
    val aiId: Int,
    val groupId: String
)
