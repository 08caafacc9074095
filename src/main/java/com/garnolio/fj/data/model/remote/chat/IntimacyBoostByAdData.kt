/*
 * Gson model of an ad intimacy boost: current total and amount added, zero when absent.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class IntimacyBoostByAdData(
    /** 当前好感度 */
    @SerializedName("currentIntimacy") val currentIntimacy: Int = 0,
    /** 增加的好感度数量 */
    @SerializedName("addedIntimacy") val addedIntimacy: Int = 0
)
