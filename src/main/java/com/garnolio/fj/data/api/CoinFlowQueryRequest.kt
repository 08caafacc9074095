package com.garnolio.fj.data.api

/**
 * 查询客户自己的金币流水请求的请求体
 * 用于分页查询用户的金币收支记录
 */
data class CoinFlowQueryRequest (
    val pageNum:    Int,      //页码
    val pageSize:    Int,      //每页条数
    val bizType:    String? = null,      //业务类型（可为空）
    val scene:    String? = null      //场景描述（可为空）
)
