package adconfig

/**
 * What a provider's loadAd needs to start its SDK: the app's [settings] and the ad [placements]
 * (a snapshot of AdIdRegistry taken when AdProviderApi.init runs).
 */
class AdConfig(
    @JvmField val settings: Settings,
    @JvmField val placements: adsdk.AdConfig,
) {
    /** An advista ad view's video: its player, none when [disableVideo] is set. */
    @JvmField var disableVideo = false
    @JvmField var videoPlayer: android.media.MediaPlayer? = null

    data class Settings(
        val appId: String,
        val appKey: String,
        val appName: String,
        val channel: String,
        val platform: String,
        val sdkVersion: String,
        val privacyUrl: String,
    )
}
