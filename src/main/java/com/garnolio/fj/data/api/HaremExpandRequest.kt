package com.garnolio.fj.data.api

/** 后宫扩容请求 */
data class HaremExpandRequest(
    val groupId: String,
)
