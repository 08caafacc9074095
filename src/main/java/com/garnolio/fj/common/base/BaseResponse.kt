package com.garnolio.fj.common.base

import com.google.gson.annotations.SerializedName

/**
 * 全局通用网络响应体（统一前后端交互格式）
 * 封装：状态码 + 提示信息 + 核心数据 + 时间戳 + 耗时
 * @param T 业务数据类型（支持任意数据类型，如对象、列表、字符串等）
 */
data class BaseResponse<T>(
    // 状态码：200=成功，非200=失败
    @SerializedName("code")
    val code: Int = 0,

    // 提示信息
    @SerializedName("message")
    val message: String? = null,

    // 核心数据：业务接口返回的实际数据
    @SerializedName("data")
    val data: T? = null,

    // 时间戳
    @SerializedName("timestamp")
    val timestamp: Long? = 0,

    // 耗时（毫秒）
    @SerializedName("costMs")
    val costMs: Int? = 0
) {
    /**
     * 获取错误信息（始终非空）
     */
    fun getErrorMessage(): String {
        // Falls back only when the server sent no message.
        return message ?: "请求失败"
    }

    /**
     * 判断接口是否成功
     */
    fun isSuccess(): Boolean {
        // A body without a code field keeps the default 0, so it counts as failed.
        return code == 200
    }


}
