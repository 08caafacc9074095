package com.garnolio.fj.data.api

/** 名人堂查询 */
data class CelebrityHallRequest(val current: Int, val size: Int, val gender: Int, val aiName: String)
