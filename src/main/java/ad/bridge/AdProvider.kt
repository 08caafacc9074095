/*
 * Connects the app's ad interface to the mediation SDK. loadAd initializes the SDK, and the other
 * methods start a splash, reward, interstitial, feed or banner ad, then turn each SDK callback
 * into the matching call on the app's listener. Every callback that carries an EcpmInfo goes
 * through wrap, which converts it and stores its request id in the shared eventId field.
 * getEventId therefore returns the id of the most recent event of any ad type, while error
 * callbacks that carry only a code or text leave it unchanged. No method here checks that loadAd
 * has run before a show or preload call.
 */
package ad.bridge

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.zx.ad.ADConfig
import com.zx.ad.ADManager
import com.zx.ad.EcpmInfo
import com.zx.ad.InterstitialAdManager
import com.zx.ad.RewardAdManager
import com.zx.ad.SplashAdManager
import com.zx.ad.banner.BannerAdShowListener
import com.zx.ad.banner.BannerManager
import com.zx.ad.feed.FeedAdGlobalManager
import com.zx.ad.feed.FeedAdManager
import com.zx.ad.feed.FeedAdShowListener

import adconfig.AdConfig

import adevents.AdInitCallback
import adinfo.AdEcpmInfo
import adlisteners.BannerAdListener2
import adlisteners.FeedAdListener
import adlisteners.InterstitialAdListener2
import adlisteners.RewardAdListener2
import adlisteners.SplashAdListener2
import adprovider.AdProviderApi

/**
 * 全功能广告提供者实现类
 * 实现广告初始化、所有类型广告的展示功能，并将结果统一回调给上层模块
 */
class AdProvider : AdProviderApi {

    /** Request id of the last event reported through [wrap]. */
    private var eventId: String? = null

    /**
     * Returns null until the first wrapped callback; after that a value read following an error
     * callback may still belong to an earlier ad, because those errors do not pass through wrap.
     */
    override fun getEventId(): String? = eventId

    /** Maps the SDK's EcpmInfo to the app's bean and remembers its request id as the event id. */
    private fun wrap(ecpmInfo: EcpmInfo): AdEcpmInfo =
        EcpmMapper.toAdInfo(ecpmInfo).also { eventId = it.requestId }

    // ==================== 初始化 ====================

    /**
     * 通知初始化成功
     * 封装成功回调逻辑
     */
    private fun notifyInitSuccess(callback: AdInitCallback) {
        // Called only from the completion lambda handed to initMediationAdSdk in loadAd.
        callback.onAdInitSuccess()
    }

    /**
     * 初始化广告SDK并处理回调
     */
    override fun loadAd(context: Context, config: AdConfig, callback: AdInitCallback) {
        // 转换为SDK内部配置格式
        val adConfig = ADConfig(
            config.settings.appId,
            config.settings.appName,
            config.settings.channel,
            config.settings.appKey,
            config.settings.platform,
            config.settings.sdkVersion,
            config.settings.privacyUrl
        )

        // The lambda and this catch are the only two paths to the callback, and the catch sees
        // only exceptions thrown synchronously by initMediationAdSdk.
        try {
            // 初始化广告SDK
            ADManager.initMediationAdSdk(context, adConfig) { notifyInitSuccess(callback) }
        } catch (e: Exception) {
            // Failure is always reported with code -1 and the exception message ("init failed"
            // when it has none).
            callback.onAdInitError(-1, e.message ?: "init failed")
        }
    }

    // ==================== 开屏广告 ====================

    /**
     * 显示开屏广告
     */
    override fun showSplash(
        activity: Activity,
        container: ViewGroup,
        timeoutMillis: Int,
        listener: SplashAdListener2
    ) {
        // Each call builds a new SplashAdManager with the given timeout; the SDK's failed and
        // load-error cases go to two different listener methods, onRequestError and onError, each
        // receiving only the message text.
        SplashAdManager(timeoutMillis).show(activity, container, object : SplashAdManager.SplashADLoadStatusListener {
            override fun onSplashReady(adsInfo: EcpmInfo) {
                listener.onAdReady(wrap(adsInfo))
            }

            override fun onSplashShown(adsInfo: EcpmInfo) {
                listener.onShowSuccess(wrap(adsInfo))
            }

            override fun onSplashFailed(errMsg: String) {
                listener.onRequestError(errMsg)
            }

            override fun onSplashClicked(adsInfo: EcpmInfo) {
                listener.onAdClick(wrap(adsInfo))
            }

            // The SDK's clickMode value is forwarded to onAdClose unchanged.
            override fun onSplashDismissed(clickMode: Int, adsInfo: EcpmInfo) {
                listener.onAdClose(clickMode, wrap(adsInfo))
            }

            override fun onSplashLoadError(errMsg: String) {
                listener.onError(errMsg)
            }
        })
    }

    // ==================== 激励广告与插屏广告 ====================

    /**
     * 显示激励广告
     */
    override fun showInters(activity: Activity, listener: RewardAdListener2, extra: String?) {
        // Although named showInters, this drives the RewardAdManager singleton and maps its
        // callbacks onto RewardAdListener2.
        RewardAdManager.getInstance().show(activity, object : RewardAdManager.RewardADShowListener {
            override fun onRewardLoaded(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdLoaded(wrap(ecpmInfo), errMsg)
            }

            override fun onRewardShown(ecpmInfo: EcpmInfo, gmExtraObject: String?) {
                listener.onAdShow(wrap(ecpmInfo), gmExtraObject)
            }

            override fun onRewardClicked(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClick(wrap(ecpmInfo), errMsg)
            }

            override fun onRewardClosed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClose(wrap(ecpmInfo), errMsg)
            }

            override fun onRewardVideoComplete(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onVideoComplete(wrap(ecpmInfo), errMsg)
            }

            // The verification flag, status code, reward name and optional Bundle reach onReward
            // exactly as the SDK delivered them; wrap is evaluated before onReward is called, so
            // getEventId already returns this ad's id inside the listener.
            override fun onRewardEarned(
                ecpmInfo: EcpmInfo,
                rewardName: String?,
                verified: Boolean,
                verifyStatus: Int,
                extraInfo: Bundle?
            ) {
                listener.onReward(wrap(ecpmInfo), rewardName, verified, verifyStatus, extraInfo)
            }

            override fun onRewardSkipped(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onSkippedVideo(wrap(ecpmInfo), errMsg)
            }

            // Only a code and message are available here, so the error is forwarded as given and
            // eventId keeps its previous value.
            override fun onRewardError(errorCode: Int, msg: String) {
                listener.onAdLoadError(errorCode, msg)
            }

            override fun onRewardVerifyLegacy(
                ecpmInfo: EcpmInfo,
                rewardName: String?,
                verified: Boolean,
                rewardAmount: Int,
                rewardItem: String?,
                errorCode: Int,
                errMsg: String?
            ) {
            }
        })
    }

    /**
     * 显示插屏广告
     */
    override fun showAdWithParams(activity: Activity, listener: InterstitialAdListener2) {
        // Uses the InterstitialAdManager singleton; its failure callback still carries an
        // EcpmInfo, so unlike the splash and reward error paths it updates eventId.
        InterstitialAdManager.getInstance().show(activity, object : InterstitialAdManager.InterstitialAdListener {
            override fun onInterstitialShown(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdShow(wrap(ecpmInfo), errMsg)
            }

            override fun onInterstitialClicked(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClick(wrap(ecpmInfo), errMsg)
            }

            override fun onInterstitialClosed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClose(wrap(ecpmInfo), errMsg)
            }

            override fun onInterstitialFailed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdShowError(wrap(ecpmInfo), errMsg)
            }

            // certificationId is passed straight through to onAdVerified.
            override fun onInterstitialVerified(ecpmInfo: EcpmInfo, certificationId: String?) {
                listener.onAdVerified(wrap(ecpmInfo), certificationId)
            }
        })
    }

    /**
     * 预加载激励广告
     */
    override fun destroyAd(activity: Activity) {
        // Despite its name, this method releases nothing; it calls load on the shared
        // RewardAdManager instance, the same one showInters shows from.
        RewardAdManager.getInstance().load(activity)
    }

    /**
     * 预加载插屏广告
     */
    override fun preloadAd(activity: Activity) {
        // Loads on the same InterstitialAdManager singleton that showAdWithParams shows from.
        InterstitialAdManager.getInstance().load(activity)
    }

    // ==================== Feed流广告与横幅广告 ====================

    /**
     * 通过全局管理器显示Feed流广告
     */
    override fun showFeed(activity: Activity, container: ViewGroup, listener: FeedAdListener) {
        // Shows through the global FeedAdGlobalManager object; the SDK's close event maps to
        // FeedAdListener.onClose rather than an onAdClose method.
        FeedAdGlobalManager.show(activity, container, object : FeedAdShowListener {
            override fun onFeedShown(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdShow(wrap(ecpmInfo), errMsg)
            }

            override fun onFeedClicked(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClick(wrap(ecpmInfo), errMsg)
            }

            override fun onFeedClosed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onClose(wrap(ecpmInfo), errMsg)
            }
        })
    }

    /**
     * 显示横幅广告
     */
    override fun showNative(activity: Activity, container: ViewGroup, listener: BannerAdListener2) {
        // The BannerManager instance is neither stored nor called after construction, so each call
        // creates a separate manager, and the banner is started by whatever its constructor does.
        BannerManager(activity, container, object : BannerAdShowListener {
            override fun onBannerShown(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdShow(wrap(ecpmInfo), errMsg)
            }

            override fun onBannerClicked(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClick(wrap(ecpmInfo), errMsg)
            }

            override fun onBannerClosed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClose(wrap(ecpmInfo), errMsg)
            }
        })
    }

    /**
     * 显示Feed流广告
     */
    override fun showExpress(activity: Activity, container: ViewGroup, listener: FeedAdListener) {
        // Uses the same callback mapping as showFeed, but builds a fresh FeedAdManager per call,
        // bound to the given activity and container, instead of using the global manager.
        FeedAdManager(activity, container, object : FeedAdShowListener {
            override fun onFeedShown(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdShow(wrap(ecpmInfo), errMsg)
            }

            override fun onFeedClicked(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onAdClick(wrap(ecpmInfo), errMsg)
            }

            override fun onFeedClosed(ecpmInfo: EcpmInfo, errMsg: String?) {
                listener.onClose(wrap(ecpmInfo), errMsg)
            }
        })
    }
}
