package com.garnolio.fj.data.api

/**
 * 广告记录同步请求
 */
data class SyncAdRecordRequest(
    val adType: String,
    val groupId: String,
    val adNetworkId: String,
    val adUniqueId: String,
    val adRequestId: String,
    val adBehavior: String,
    val ecpm: String,
    val packageName: String,
    val placementId: String,
    val triggerPoint: String,
    val isPreAd: String,
    val preAdCount: String,
    val preAdStatus: String
)
