package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * user/loginValidAndUmid 的结果
 * @param valid 本地 token 是否仍有效
 * @param isInitUmid 是否需要初始化友盟（获取 UMID）
 */
data class LoginValidAndUmidData(
    @SerializedName("valid") val valid: Boolean = false,
    @SerializedName("isInitUmid") val isInitUmid: Boolean = false
)
