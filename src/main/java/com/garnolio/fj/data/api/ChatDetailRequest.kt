/*
 * Request body carrying a single id for the chat detail endpoint.
 */
package com.garnolio.fj.data.api

data class ChatDetailRequest(
    val id: String
)
