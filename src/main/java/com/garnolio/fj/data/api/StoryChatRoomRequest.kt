/*
 * Data class whose only field is a non-null roomId string, with value equality.
 */
package com.garnolio.fj.data.api

data class StoryChatRoomRequest(
    val roomId: String,
)
