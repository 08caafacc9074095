package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 亲密度阶段（IntimacyConfigData.stages 的元素）
 * A stage without a threshold is skipped by IntimacyStages.
 */
data class StagesData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    /** 进入该阶段所需的亲密度 */
    @SerializedName("threshold") val threshold: Int? = null
)
