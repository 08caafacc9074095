package com.garnolio.fj.data.api

/**
 * A gift given to a role in the one-to-one chat: chatId is the role (aiAdConfigId), intimacyValue
 * the gift's intimacy worth. api is the role's voice api, empty when unknown.
 */
data class GiveGiftRequest(
    val chatId: Int,
    val giftId: String,
    val api: String = "",
    val usedChanceNumber: Int = 0,
    val intimacyValue: Int = 0
)
