/*
 * Adapts one ad SDK to the app's AdProviderApi. loadAd builds an SdkConfig from AdConfig and
 * starts the SDK. Each show method hands one of the SDK's managers an anonymous listener that
 * forwards its callbacks to the app's listener. Every forwarded callback that carries an EcpmInfo
 * first passes it through wrap, which converts it to AdEcpmInfo and records its request id. So
 * getEventId reports the id from the most recent such callback across all ad kinds, while error
 * callbacks carry no EcpmInfo and leave it unchanged. No method checks that loadAd has run before
 * a show call.
 */
package ad.bridge

import adconfig.AdConfig
import adevents.AdInitCallback
import adinfo.AdEcpmInfo
import adlisteners.BannerAdListener2
import adlisteners.FeedAdListener
import adlisteners.InterstitialAdListener2
import adlisteners.RewardAdListener2
import adlisteners.SplashAdListener2
import adprovider.AdProviderApi
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.quatetia.takuad.ADManager
import com.quatetia.takuad.BannerAdManager
import com.quatetia.takuad.EcpmInfo
import com.quatetia.takuad.FeedAdManager
import com.quatetia.takuad.GlobalFeedManager
import com.quatetia.takuad.IntersAdManager
import com.quatetia.takuad.RewardAdManager
import com.quatetia.takuad.SplashAdManager
import com.quatetia.takuad.config.SdkConfig

class AdSdkBridge : AdProviderApi {

    /** Request id of the last event reported through [wrap]. */
    private var eventId: String? = null

    /**
     * Returns null until the first wrapped callback. After a feed onAdShow followed by a splash
     * adClose, it holds the splash ad's request id, because every call to wrap overwrites this one
     * field before the app's listener runs.
     */
    override fun getEventId(): String? = eventId

    /** Maps the SDK's EcpmInfo to the app's bean and remembers its request id as the event id. */
    private fun wrap(ecpmInfo: EcpmInfo): AdEcpmInfo =
        FeedMapper.toAdInfo(ecpmInfo).also { eventId = it.requestId }


    override fun loadAd(context: Context, adConfig: AdConfig, listener: AdInitCallback) {
        // The app id, key and channel come from the settings, the placement ids from the
        // snapshot of AdIdRegistry that AdProviderApi.init took; SdkConfig takes them by position.
        val settings = adConfig.settings
        val ids = adConfig.placements
        val sdkConfig = SdkConfig(
            settings.appId,
            settings.appKey,
            ids.rewardId,
            ids.interstitialId,
            ids.feedId,
            ids.bannerId,
            ids.splashId,
            settings.channel
        )
        // onAdInitSuccess fires as soon as initAdSdk returns, with no SDK callback awaited, so
        // success here only means the call did not throw.
        ADManager.initAdSdk(context, sdkConfig)
        listener.onAdInitSuccess()
    }

    /**
     * Only the interstitial manager is loaded here; the activity is passed straight to
     * IntersAdManager.load.
     */
    override fun preloadAd(activity: Activity) {
        IntersAdManager.load(activity)
    }

    override fun destroyAd(activity: Activity) {
        RewardAdManager.load(activity)
    }
    /**
     * The activity argument is not used. The ad is shown into container through the shared
     * GlobalFeedManager, and each of its three callbacks is forwarded with its EcpmInfo wrapped.
     */
    override fun showFeed(activity: Activity, container: ViewGroup, listener: FeedAdListener) {
        GlobalFeedManager.showAd(container, object : FeedAdManager.FeedAdShowListener{
            override fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdShow(wrap(ecpmInfo),placementId)
            }

            override fun onClose(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onClose(wrap(ecpmInfo),placementId)
            }

            override fun onAdClick(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClick(wrap(ecpmInfo),placementId)
            }
        })
    }

    /**
     * Unlike showFeed, this builds a new FeedAdManager from the activity and container on each
     * call, and the bridge keeps no reference to it afterwards.
     */
    override fun showExpress(activity: Activity, container: ViewGroup, listener: FeedAdListener) {
        FeedAdManager(activity,container,object : FeedAdManager.FeedAdShowListener {
            override fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdShow(wrap(ecpmInfo),placementId)
            }

            override fun onClose(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onClose(wrap(ecpmInfo),placementId)
            }

            override fun onAdClick(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClick(wrap(ecpmInfo),placementId)
            }
        })
    }


    /**
     * The SDK's video-bar click reaches the app as onAdClick, while the other four callbacks keep
     * their names.
     */
    override fun showAdWithParams(activity: Activity, listener: InterstitialAdListener2) {
        IntersAdManager.show(activity, object : com.quatetia.takuad.IntersAdManager.InterstitialAdListener{
            override fun onAdVideoBarClick(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClick(wrap(ecpmInfo),placementId)
            }

            override fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClose(wrap(ecpmInfo),placementId)
            }

            override fun onVideoComplete(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onVideoComplete(wrap(ecpmInfo),placementId)
            }

            override fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdShow(wrap(ecpmInfo),placementId)
            }

            override fun onSkippedVideo(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onSkippedVideo(wrap(ecpmInfo),placementId)
            }
        })

    }

    /**
     * The placementId argument is passed to RewardAdManager.show. Inside the callbacks, the SDK's
     * own placementId parameter shadows it, so the app receives the id the SDK reports, not the
     * one passed in here.
     */
    override fun showInters(activity: Activity, listener: RewardAdListener2, placementId: String?) {
        RewardAdManager.show(activity, object : com.quatetia.takuad.RewardAdManager.RewardADShowListener{
            override fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdShow(wrap(ecpmInfo),placementId)

            }

            // Load errors carry no EcpmInfo, so wrap is not called and the event id keeps its
            // previous value.
            override fun onAdLoadError(code: Int, errorMsg: String) {
                listener.onAdLoadError(code,errorMsg)
            }

            override fun onRewardVerify(ecpmInfo: EcpmInfo, placementId: String?, rewarded: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, message: String?) {
                // Reward verification is not forwarded to the listener.
            }

            override fun onAdVideoBarClick(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClick(wrap(ecpmInfo),placementId)
            }

            override fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClose(wrap(ecpmInfo),placementId)
            }

            override fun onSkippedVideo(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onSkippedVideo(wrap(ecpmInfo),placementId)
            }

            override fun onVideoError(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onVideoError(wrap(ecpmInfo),placementId)
            }

            override fun onVideoComplete(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onVideoComplete(wrap(ecpmInfo),placementId)
            }

            // rewardVerify, rewardAmount and extra reach onReward unchanged, and this is the only
            // callback here that calls the app's onReward.
            override fun onRewardArrived(ecpmInfo: EcpmInfo, placementId: String?, rewardVerify: Boolean, rewardAmount: Int, extra: Bundle?) {
                listener.onReward(wrap(ecpmInfo),placementId,rewardVerify,rewardAmount,extra)
            }

        }, placementId)
    }

    /**
     * A new BannerAdManager is constructed on each call and not kept. Its show, close and click
     * callbacks are forwarded with the EcpmInfo wrapped.
     */
    override fun showNative(activity: Activity, container: ViewGroup, listener: BannerAdListener2) {
        BannerAdManager(activity,container,object : BannerAdManager.BannerAdShowListener {
            override fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdShow(wrap(ecpmInfo),placementId)
            }

            override fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClose(wrap(ecpmInfo),placementId)
            }

            override fun onAdClick(ecpmInfo: EcpmInfo, placementId: String?) {
                listener.onAdClick(wrap(ecpmInfo),placementId)
            }
        })
    }

    /**
     * timeoutMillis goes to the SplashAdManager constructor, and a fresh manager is made for every
     * call.
     */
    override fun showSplash(activity: Activity, container: ViewGroup, timeoutMillis: Int, listener: SplashAdListener2) {
        SplashAdManager(timeoutMillis).show(activity,container,object :
            SplashAdManager.SplashADLoadStatusListener {
            override fun loadSuccess(adsInfo: EcpmInfo) {
                listener.onAdReady(wrap(adsInfo))
            }

            override fun clickAd(adsInfo: EcpmInfo) {
                listener.onAdClick(wrap(adsInfo))
            }

            // Failures reach the app by two routes: a load failure becomes onError and a show
            // failure becomes onRequestError, and neither changes the event id.
            override fun loadFail(errMsg: String) {
                listener.onError(errMsg)
            }

            // The SDK's integer argument is forwarded as is, ahead of the wrapped info.
            override fun adClose(i: Int, adsInfo: EcpmInfo) {
                listener.onAdClose(i,wrap(adsInfo))
            }

            override fun showSuccess(adsInfo: EcpmInfo) {
                listener.onShowSuccess(wrap(adsInfo))
            }

            override fun showFail(errMsg: String) {
                listener.onRequestError(errMsg)
            }

        })
    }
}
