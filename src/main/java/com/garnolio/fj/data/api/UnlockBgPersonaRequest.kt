/*
 * Request body holding a nullable scene id and a group id.
 */
package com.garnolio.fj.data.api

data class UnlockBgPersonaRequest(
    val sceneId: Long?,
    val groupId: String
)
