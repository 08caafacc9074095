/*
 * Pairs a sceneDesc string with a list of aiIds, and neither has a default.
 */
package com.garnolio.fj.data.api

data class MultiSceneCreateRequest(
    val sceneDesc: String,
    val aiIds: List<String>
)
