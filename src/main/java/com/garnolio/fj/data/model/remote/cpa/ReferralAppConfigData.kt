/*
 * Top-level Gson-mapped referral config that nests the task, link, new-user gift and trigger
 * policy objects; every field is nullable and stays null when missing from the JSON.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralAppConfigData(
    @SerializedName("configVersion") val configVersion: String? = null,
    @SerializedName("appDownloadUrl") val appDownloadUrl: String? = null,
    @SerializedName("taskOne") val taskOne: TaskOneConfig? = null,
    @SerializedName("taskLinks") val taskLinks: TaskPlatformLinks? = null,
    @SerializedName("newUserGift") val newUserGift: NewUserGiftConfig? = null,
    @SerializedName("giftTriggerPolicy") val giftTriggerPolicy: GiftTriggerPolicy? = null
)
