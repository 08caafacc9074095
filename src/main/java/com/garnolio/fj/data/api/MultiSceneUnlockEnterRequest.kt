/*
 * Pairs a sceneId string with a groupId string, and both are required.
 */
package com.garnolio.fj.data.api

data class MultiSceneUnlockEnterRequest(
    val sceneId: String,
    val groupId: String
)
