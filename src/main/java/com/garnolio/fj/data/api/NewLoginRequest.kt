package com.garnolio.fj.data.api

// 发给服务器的登录请求
data class NewLoginRequest(
    val boxId: String = "",
    val oaid: String? = "",
    val umiId: String? = "",
    val loginType: Int = 0,
    val deviceBrand: String, // 设备品牌
    val channel: String, // 渠道号
    val deviceModel: String, // 设备型号
    val adBool: String,
    val adId: String,
    val versionId: Int
)
