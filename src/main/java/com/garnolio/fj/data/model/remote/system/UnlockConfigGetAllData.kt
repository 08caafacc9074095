/*
 * Gson-mapped unlock configuration entry; implementing java.io.Serializable lets instances go
 * through Java object serialization.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UnlockConfigGetAllData (
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("adCount") val adCount: Int? = 0,
    @SerializedName("permanent") val permanent: Boolean = false
) : Serializable
