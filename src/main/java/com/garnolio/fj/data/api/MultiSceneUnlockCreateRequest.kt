/*
 * Holds a roomId string with integer page and size values, all of them required.
 */
package com.garnolio.fj.data.api

data class MultiSceneUnlockCreateRequest(
    val roomId: String,
    val page: Int,
    val size: Int
)
