/*
 * Gson-mapped subscribe response holding a payment URL and order number, either null when absent.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class MemberSubscribeData(
    @SerializedName("paymentUrl") val paymentUrl: String? = null,
    @SerializedName("orderNo") val orderNo: String? = null,
)
