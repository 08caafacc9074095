/*
 * Gson-mapped gift trigger settings: when a JSON key is absent, the flag stays false and the count
 * stays zero.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class GiftTriggerPolicy(
    @SerializedName("frictionTriggerEnabled") val frictionTriggerEnabled: Boolean = false,
    @SerializedName("maxFrictionTriggerCount") val maxFrictionTriggerCount: Int = 0
)
