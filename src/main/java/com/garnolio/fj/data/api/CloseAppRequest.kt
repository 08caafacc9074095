package com.garnolio.fj.data.api

//关闭程序请求的请求体
data class CloseAppRequest(
    val recordsId:String?
)
