/*
 * Wraps a single roomId string in a data class that compares by value.
 */
package com.garnolio.fj.data.api

data class MultiChatRoomRequest(
    val roomId: String
)
