/*
 * Keeps the ad config last passed to setAd and resolves each ad placement ID from it, falling back
 * field by field to the fixed defaults. The getters read currentAd on every access, so a later
 * setAd call changes what they return without any reset. Before setAd runs, every getter returns a
 * default.
 */
package app.ads

import com.garnolio.fj.data.model.remote.system.AD

object AdIdRegistry {
    data class PlatformAdDefaults(
        val appId: String,
        val insertAdId: String,
        val rewardPlacementID: String,
        val feedPlacementID: String,
        val splashAdId: String,
        val bannerAdId: String,
        val appKey: String,
        val csjSplashAdId: String
    )

    // Fallback IDs used when the server-provided AD config lacks a value
    val defaults = PlatformAdDefaults(
        "YOUR_TAKU_APP_ID",
        "YOUR_TAKU_INTERSTITIAL_PLACEMENT_ID",
        "YOUR_TAKU_REWARD_PLACEMENT_ID",
        "YOUR_TAKU_FEED_PLACEMENT_ID",
        "YOUR_TAKU_SPLASH_PLACEMENT_ID",
        "YOUR_TAKU_BANNER_PLACEMENT_ID",
        "YOUR_TAKU_APP_KEY",
        ""
    )

    val csjDefaults = 	PlatformAdDefaults(
        "YOUR_CSJ_APP_ID",
        "YOUR_CSJ_INTERSTITIAL_PLACEMENT_ID",
        "YOUR_CSJ_REWARD_PLACEMENT_ID",
        "YOUR_CSJ_FEED_PLACEMENT_ID",
        "YOUR_CSJ_SPLASH_PLACEMENT_ID",
        "YOUR_CSJ_BANNER_PLACEMENT_ID",
        "",
        "YOUR_CSJ_SPLASH_AD_ID"
    )
    /**
     * Null until setAd is called, and setAd only ever replaces it with a non-null config.
     */
    var currentAd: AD? =null

    fun setAd(ad: AD) {
        currentAd = ad
    }

    /**
     * The fallback is per field: with a config set but its takuKey null, this returns
     * defaults.appKey while the other getters still return server values.
     */
    val takuKey: String get() = currentAd?.takuKey ?: defaults.appKey
    val interstitialId: String get() = currentAd?.interstitialId ?: defaults.insertAdId
    /**
     * The only getter that ignores currentAd, so setAd never changes this value.
     */
    val csjSplashId: String get() = csjDefaults.csjSplashAdId
    val bannerId: String get() = currentAd?.bannerId ?: defaults.bannerAdId
    val rewardId: String get() = currentAd?.rewardId ?: defaults.rewardPlacementID
    val feedId: String get() = currentAd?.feedId ?: defaults.feedPlacementID
    val appId: String get() = currentAd?.appId ?: defaults.appId
    val splashId: String get() = currentAd?.splashId ?:defaults.splashAdId
}
