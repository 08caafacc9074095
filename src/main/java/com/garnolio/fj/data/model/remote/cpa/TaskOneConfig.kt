/*
 * Gson model of a required ad count and coin reward, both zero when absent.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class TaskOneConfig(
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("rewardCoinAmount")
    val rewardCoinAmount: Long = 0,
)
