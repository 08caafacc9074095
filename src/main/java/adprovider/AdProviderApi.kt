package adprovider

import ad.bridge.AdProvider
import ad.bridge.AdSdkBridge
import adconfig.AdConfig
import adevents.AdInitCallback
import adlisteners.BannerAdListener2
import adlisteners.FeedAdListener
import adlisteners.InterstitialAdListener2
import adlisteners.RewardAdListener2
import adlisteners.SplashAdListener2
import adsdk.AdInitParams
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import com.garnolio.fj.AdSdk
import com.garnolio.fj.App

/**
 * One ad SDK behind the app's ad layer. [init] starts the SDK that App.initADSDK picks and makes it
 * [current]; AdManager (through AdLoader2) sends every load and show to [current], and the
 * provider reports each ad's events to the listener it was given.
 *
 * The method names are the bridges' own: [showInters] shows a rewarded ad, [showAdWithParams] an
 * interstitial, [destroyAd] preloads a rewarded ad and [preloadAd] an interstitial.
 */
interface AdProviderApi {

    /** Starts the SDK; [callback] hears success or failure. */
    fun loadAd(context: Context, config: AdConfig, callback: AdInitCallback)

    /** Loads and shows a splash ad in [container]; [timeoutMillis] bounds the load. */
    fun showSplash(activity: Activity, container: ViewGroup, timeoutMillis: Int, listener: SplashAdListener2)

    /** Shows a rewarded ad (loading it first if none is ready); [extra] is passed to the SDK's show. */
    fun showInters(activity: Activity, listener: RewardAdListener2, extra: String?)

    /** Shows an interstitial ad (loading it first if none is ready). */
    fun showAdWithParams(activity: Activity, listener: InterstitialAdListener2)

    /** Preloads a rewarded ad. */
    fun destroyAd(activity: Activity)

    /** Preloads an interstitial ad. */
    fun preloadAd(activity: Activity)

    /** Shows a feed ad in [container] from the shared feed loader. */
    fun showFeed(activity: Activity, container: ViewGroup, listener: FeedAdListener)

    /** Loads and shows a feed ad in [container] with its own loader. */
    fun showExpress(activity: Activity, container: ViewGroup, listener: FeedAdListener)

    /** Loads and shows a banner ad in [container]. */
    fun showNative(activity: Activity, container: ViewGroup, listener: BannerAdListener2)

    /** Id of the ad event this provider reported last (the SDK's request id); null before any. */
    fun getEventId(): String?

    companion object {
        /** The started provider; null until an [init] succeeded. */
        @Volatile
        var current: AdProviderApi? = null
            private set

        /**
         * Starts [provider] with the ids of [initParams]. On success the provider becomes [current]
         * and then [callback] hears onAdInitSuccess; on failure it hears onAdInitError.
         */
        @JvmStatic
        fun init(context: Context, provider: AdSdk.Provider, initParams: AdInitParams, callback: AdInitCallback) {
            val api: AdProviderApi = when (provider) {
                AdSdk.Provider.TAKU -> AdSdkBridge()
                AdSdk.Provider.ZX -> AdProvider()
            }
            val ids = initParams.config
            val settings = AdConfig.Settings(
                appId = ids.appId,
                appKey = ids.takuKey,
                appName = context.applicationInfo.loadLabel(context.packageManager).toString(),
                channel = App.channel,
                platform = "android",
                sdkVersion = Build.VERSION.SDK_INT.toString(),
                privacyUrl = "",
            )
            api.loadAd(context, AdConfig(settings, ids), object : AdInitCallback {
                override fun onAdInitSuccess() {
                    current = api
                    callback.onAdInitSuccess()
                }

                override fun onAdInitError(code: Int, message: String) {
                    callback.onAdInitError(code, message)
                }
            })
        }
    }
}
