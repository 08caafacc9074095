/*
 * Holds one payment entry mapped by Gson, and its helper methods merge fields that overlap.
 * Display text comes from entranceName or title, Alipay detection from payPlatform or accountType,
 * and native scene from payScene or type. selected is the only mutable field, so callers can
 * toggle it on an existing instance.
 */
package com.garnolio.fj.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * 支付方式 V3
 */
data class PaymentMethodV3Data(
    @SerializedName("entranceCode") val entranceCode: String? = null,
    @SerializedName("entranceName") val entranceName: String? = null,
    @SerializedName("entranceIcon") val entranceIcon: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("payPlatform") val payPlatform: String? = null,
    @SerializedName("payScene") val payScene: String? = null,
    @SerializedName("selected") var selected: Boolean = false,
    @SerializedName("title") val title: String? = null,
    @SerializedName("icon") val icon: Any? = null,
    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("type") val type: String? = null
) {
    fun displayName(): String {
        // A blank entranceName such as "  " falls back to title, and a null title yields "".
        return entranceName?.takeIf { it.isNotBlank() } ?: title.orEmpty()
    }
    
    fun isAlipay(): Boolean {
        // payPlatform must equal "alipay" exactly, while accountType is compared ignoring case, so
        // "Alipay" matches only through accountType; a null accountType gives false.
        return payPlatform == PLATFORM_ALIPAY || accountType.equals(ACCOUNT_TYPE_ALIPAY, ignoreCase = true)
    }
    
    fun isNativeScene(): Boolean {
        // Both comparisons are case-sensitive, so "Native" in either field returns false.
        return payScene == SCENE_NATIVE || type == SCENE_NATIVE
    }
    
    companion object {
        const val PLATFORM_ALIPAY = "alipay"
        const val PLATFORM_WECHAT = "wechat"
        const val PLATFORM_DOUYIN = "douyin"
        const val SCENE_NATIVE = "native"
        private const val ACCOUNT_TYPE_ALIPAY = "ALIPAY"
    }
}
