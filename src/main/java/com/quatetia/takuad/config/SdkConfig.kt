package com.quatetia.takuad.config

/** What the Taku managers start with: the Taku app id and key, one placement id per ad kind, the channel. */
data class SdkConfig(
    val appId: String,
    val appKey: String,
    val rewardPlacementId: String,
    val interstitialPlacementId: String,
    val feedPlacementId: String,
    val bannerPlacementId: String,
    val splashPlacementId: String,
    val channel: String,
)
