/*
 * Pairs a non-null roomId string with an Int limit, as a data class.
 */
package com.garnolio.fj.data.api

data class StoryChatHistoryRequest(
    val roomId: String,
    val limit: Int,
)
