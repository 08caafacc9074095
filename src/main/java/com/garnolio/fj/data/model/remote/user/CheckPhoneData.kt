/*
 * Carries the device brand and model under their Gson field names, both null unless set.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class CheckPhoneData(
    @SerializedName("deviceBrand") val deviceBrand: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null
)
