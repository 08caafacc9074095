package adsdk

/**
 * The ad ids the app starts an SDK with (App.initADSDK fills them from AdIdRegistry): the app id and
 * key, then one placement id per ad kind.
 */
data class AdConfig(
    val appId: String,
    val takuKey: String,
    val rewardId: String,
    val interstitialId: String,
    val feedId: String,
    val bannerId: String,
    val splashId: String,
    val csjSplashId: String,
)
