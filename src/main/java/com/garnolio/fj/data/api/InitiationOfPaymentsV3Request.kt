/*
 * Immutable payload of seven fields; priceId and deviceUserId are Long, the other five are
 * strings.
 */
package com.garnolio.fj.data.api

data class InitiationOfPaymentsV3Request(
    val entranceCode: String,
    val priceId: Long,
    val channelId: String,
    val purchaseSource: String,
    val versionCode: String,
    val deviceUserId: Long,
    val callbackUrl: String,
)
