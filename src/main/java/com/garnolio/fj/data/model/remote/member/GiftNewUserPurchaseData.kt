/*
 * Holds the Gson-parsed purchase state for the new-user gift. Every field has a default, which
 * gives the class a no-arg constructor, so any missing JSON key stays false or 0L.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class GiftNewUserPurchaseData(
    @SerializedName("purchasable")
    val purchasable: Boolean = false,

    @SerializedName("purchasedCount")
    val purchasedCount: Long = 0L,

    @SerializedName("fulfillmentCompleted")
    val fulfillmentCompleted: Boolean = false,

    @SerializedName("unlockedCharacterId")
    val unlockedCharacterId: Long = 0L
)
