/*
 * Gson model of an intimacy increase: new total, amount added, stage and undone count; missing
 * JSON fields keep the zero or null defaults.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class IntimacyAddData(
    /** 增加后的好感度 */
    @SerializedName("intimacyAfter") val intimacyAfter: Int = 0,
    /** 当前阶段信息 */
    @SerializedName("currentStage") val currentStage: CurrentStageData? = null,
    /** 未完成数量 */
    @SerializedName("undoneCount") val undoneCount: Int = 0,
    /** 本次增加的好感度数量 */
    @SerializedName("intimacyAdd") val intimacyAdd: Int = 0
)
