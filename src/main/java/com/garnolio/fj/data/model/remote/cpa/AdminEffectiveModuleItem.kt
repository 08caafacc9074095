/*
 * Gson-mapped record of one module, with a numeric id and an optional code and name.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class AdminEffectiveModuleItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null
)
