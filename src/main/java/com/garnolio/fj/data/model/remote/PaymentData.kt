package com.garnolio.fj.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * 支付数据
 */
data class PaymentData(
    @SerializedName("payType") val payType: String? = null,
    @SerializedName("payWay") val payWay: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("data") val data: String? = null
)
