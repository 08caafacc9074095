/*
 * Groups two Int values, current and size, with a sceneType string and an Int gender.
 */
package com.garnolio.fj.data.api

data class SceneListRequest(
    val current: Int,
    val size: Int,
    val sceneType: String,
    val gender: Int,
)
