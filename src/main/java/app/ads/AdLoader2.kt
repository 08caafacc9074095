/*
 * Declares the per-kind ad operations AdManager uses; AdLoaderImpl forwards each to the provider
 * held in AdProviderApi.current. Each listener goes straight to the provider, so its type must
 * implement the matching adlisteners interface, and the provider methods carry names unlike the
 * kinds they serve.
 */
package app.ads

import ad.splash.AdDisplayHelper
import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask
import ad.splash.SplashAdStateDelegate
import adprovider.AdProviderApi
import android.app.Activity
import android.view.ViewGroup

/** The loads and shows AdManager asks for, one per ad kind. */
interface AdLoader2 {
    fun preloadInterstitial(activity: Activity)

    fun showInterstitial(activity: Activity, listener: AdShowAction)

    fun preloadReward(activity: Activity)

    fun showRewardAd(activity: Activity, listener: RewardAdTask)

    fun showSplash(activity: Activity, container: ViewGroup, timeoutMillis: Int, listener: SplashAdStateDelegate)

    fun showNative(activity: Activity, container: ViewGroup, listener: NativeAdDelegate)

    fun showBanner(activity: Activity, container: ViewGroup, listener: AdDisplayHelper)

    /**
     * Sends each call to the provider App.initADSDK started (AdProviderApi.current). Before a
     * provider has started, every call throws IllegalStateException, which AdManager catches.
     */
    object AdLoaderImpl : AdLoader2 {
        // Read on every call, so a provider started after this object was first used is picked up
        // at once.
        private fun provider(): AdProviderApi =
            AdProviderApi.current ?: throw IllegalStateException("ad SDK not started")

        override fun preloadInterstitial(activity: Activity) = provider().preloadAd(activity)

        override fun showInterstitial(activity: Activity, listener: AdShowAction) =
            provider().showAdWithParams(activity, listener)

        // The provider's destroyAd is its rewarded-ad preload.
        override fun preloadReward(activity: Activity) = provider().destroyAd(activity)

        // showInters is the provider's rewarded show; no extra string goes to the SDK.
        override fun showRewardAd(activity: Activity, listener: RewardAdTask) =
            provider().showInters(activity, listener, null)

        override fun showSplash(activity: Activity, container: ViewGroup, timeoutMillis: Int, listener: SplashAdStateDelegate) =
            provider().showSplash(activity, container, timeoutMillis, listener)

        // Uses showExpress, which loads with its own loader, not showFeed's shared one.
        override fun showNative(activity: Activity, container: ViewGroup, listener: NativeAdDelegate) =
            provider().showExpress(activity, container, listener)

        // A banner goes to the provider's showNative.
        override fun showBanner(activity: Activity, container: ViewGroup, listener: AdDisplayHelper) =
            provider().showNative(activity, container, listener)
    }
}
