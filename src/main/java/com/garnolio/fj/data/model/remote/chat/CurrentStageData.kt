/*
 * Gson-mapped stage record; code, name and threshold are all strings and stay null when absent.
 */
package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class CurrentStageData(
    @field:SerializedName("code")
    val code: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("threshold")
    val threshold: String? = null
)
