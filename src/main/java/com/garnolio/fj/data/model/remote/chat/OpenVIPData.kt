package com.garnolio.fj.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * content/aiVip/add 的结果：开通的会员类型与到期时间
 */
data class OpenVIPData(
    @SerializedName("memberType") val memberType: String? = null,
    @SerializedName("expireTime") val expireTime: String? = null
)
