package com.garnolio.fj.data.api

/** 自定义角色创建请求 */
data class CustomRoleCreateRequest(
    val bgImgUrl: String,
    val roleName: String,
    val gender: Int,
    val roleSetting: String,
    val openingLine: String,
)
