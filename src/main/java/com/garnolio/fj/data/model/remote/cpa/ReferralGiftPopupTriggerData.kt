/*
 * Holds the server's Gson-mapped answer on whether to show the referral gift popup, with friction
 * trigger count and limit, and the offered package.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class ReferralGiftPopupTriggerData(
    @SerializedName("shouldShow")
    val shouldShow: Boolean = false,
    @SerializedName("frictionTriggerCount")
    val frictionTriggerCount: Int = 0,
    @SerializedName("frictionTriggerLimit")
    val frictionTriggerLimit: Int = 0,
    @SerializedName("giftPackage")
    val giftPackage: AdminMemberPackageData? = null
)
