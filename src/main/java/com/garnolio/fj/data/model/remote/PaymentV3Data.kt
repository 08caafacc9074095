/*
 * Payment response parsed by Gson; each field is an optional string that stays null when its key
 * is absent.
 */
package com.garnolio.fj.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Kotlin emits a no-argument constructor that Gson can call.
 */
data class PaymentV3Data(
    @SerializedName("payType")
    val payType: String? = null,
    
    @SerializedName("payWay")
    val payWay: String? = null,
    
    @SerializedName("orderId")
    val orderId: String? = null,
    
    @SerializedName("data")
    val data: String? = null,
    
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    
    @SerializedName("paymentType")
    val paymentType: String? = null
)
