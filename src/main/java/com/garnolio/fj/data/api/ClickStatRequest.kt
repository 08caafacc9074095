package com.garnolio.fj.data.api

/**
 * 点击统计请求的请求体
 * 用于记录用户对特定AI广告内容的点击行为
 */
data class ClickStatRequest (
    val aiAdConfigId:    String,      //广告配置ID（唯一标识广告内容）
    val type:    String      //操作类型
)
