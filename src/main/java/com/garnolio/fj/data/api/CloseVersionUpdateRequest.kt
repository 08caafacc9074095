package com.garnolio.fj.data.api

/**
 * 关闭版本更新请求的请求体
 */
data class CloseVersionUpdateRequest (
    val tksyVersionUpdateSubChannelId:    String,      //版本更新子渠道ID
    val userId:    String      //用户ID
)
