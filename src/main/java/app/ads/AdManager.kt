/*
 * Routes the app's interstitial, reward, splash, native and banner ad requests to
 * AdLoader2.AdLoaderImpl from one object. Each show method first requires a live Activity and
 * App.isAdEnabled(). The interstitial, native and banner paths also require canHidden to be false,
 * and interstitials also need a flag in AppDataManager's system info data. A request that passes
 * tells its callback that a request has started, then hands off to the loader, catching and
 * logging any Exception. Preload methods warm the loader ahead of later show calls, and all reward
 * requests share one timestamp that drives a 3-second debounce.
 */
package app.ads

import android.app.Activity
import android.view.ViewGroup

import com.garnolio.fj.App
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.config.AppDataManager

import ad.splash.AdDisplayHelper
import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.SplashAdStateDelegate
import ad.splash.RewardAdTask

object AdManager {
    /** 激励广告触发去抖最小间隔 */
    const val DEBOUNCE_MS = 3_000L
    /**
     * Every reward entry point shares this value, including show and the reward aliases, so a call
     * through one name also debounces calls through the others. It starts at 0, so the first
     * reward request after the process starts always passes the check.
     */
    @JvmField
    var lastRewardTime = 0L
    const val TAG = "AdShowManager"
    /** 开屏广告加载超时 */
    const val SPLASH_TIMEOUT_MS = 5_000

    /**
     * 预加载插屏
     */
    fun preIntersAd(activity: Activity) {
        // This method does not check the Activity or App.isAdEnabled() itself. prepare, init and
        // loadAndShow run those checks before calling it, but direct callers get no such gate.
        AppLogger.d(TAG, "preIntersAd -> ")
        try {
            AdLoader2.AdLoaderImpl.preloadInterstitial(activity)
        } catch (e: Exception) {
            AppLogger.e(TAG, "preIntersAd -> error: ${e.message}")
        }
    }

    /**
     * 展示插屏广告
     * @param activity Activity
     * @param adCallback AdShowAction
     * @param canHidden Boolean 为 true 时不展示
     */
    fun showIntersAd(
        activity: Activity?,
        adCallback: AdShowAction,
        canHidden: Boolean,
    ) {
        // A null at systemInfoData, ad or adBool counts as false, so interstitials stay off while
        // that data is missing.
        val adBool =
            AppDataManager.systemInfoData?.ad?.adBool == true
        // A rejected call returns before onAdRequest, so the callback hears nothing when the
        // Activity is gone, ads are off, canHidden is true or adBool is not true.
        if (!checkActivityValid(activity) || !adBool || canHidden || !App.isAdEnabled()) return

        AppLogger.d(TAG, "showIntersAd ->>>")
        // The request is reported before the loader is called, so it is reported even when
        // showInterstitial throws.
        adCallback.onAdRequest()

        try {
            // The !! cannot fail here because checkActivityValid returns true only for a non-null
            // Activity. Kotlin does not smart-cast across that function call, so the !! is needed.
            AdLoader2.AdLoaderImpl.showInterstitial(activity!!, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showIntersAd -> error: ${e.message}")
        }
    }

    /**
     * 预加载激励广告
     */
    fun preRewardAd(activity: Activity) {
        AppLogger.d(TAG, "preRewardAd -> ")
        try {
            AdLoader2.AdLoaderImpl.preloadReward(activity)
        } catch (e: Exception) {
            AppLogger.e(TAG, "preRewardAd -> error: ${e.message}")
        }
    }

    /**
     * 展示激励广告
     *
     * 3 秒防抖：间隔内的重复调用会被忽略并提示用户。
     */
    fun showRewardAd(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean, skipLoadError: Boolean = false) {
        if (!checkActivityValid(activity) || !App.isAdEnabled()) return

        // Example: a call at 10,000 ms sets lastRewardTime. A call at 12,500 ms gives 2,500 <
        // 3,000 and is dropped with a toast. A call at 13,000 ms gives exactly 3,000, which is not
        // less, so it proceeds.
        val now = System.currentTimeMillis()
        if (now - lastRewardTime < DEBOUNCE_MS) {
            AppLogger.d(TAG, "showRewardAd -> debounce, ignore")
            ToastUtil.showTopToast("广告获取中，请稍后再试")
            // A debounced call returns without touching adCallback, so neither requestRewardAd nor
            // onAdLoadError fires for it.
            return
        }
        // The timestamp is stored before the loader runs, so an attempt that then throws still
        // blocks further requests for the next 3 seconds.
        lastRewardTime = now
        AppLogger.d(TAG, "showRewardAd ->>> ")
        adCallback.requestRewardAd()
        try {
            AdLoader2.AdLoaderImpl.showRewardAd(activity!!, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showRewardAd -> error: ${e.message}")
            // Only the reward path reports a thrown exception to its callback, with code -1 (unless
            // skipLoadError). The other show methods only log it.
            if (!skipLoadError) adCallback.onAdLoadError(-1, e.message ?: "showRewardAd exception")
        }
    }

    /**
     * 加载并展示插屏：adCallback.showOnLoad 为 true 时展示（未加载好则加载完成即展示），
     * 为 false 时只预加载。canHidden 为 true（如会员）时什么都不做。
     */
    fun loadAndShow(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) {
        // Only the showOnLoad branch goes through showIntersAd and its adBool check. The preload
        // branch repeats the other gates but ignores adBool.
        if (adCallback.showOnLoad) {
            showIntersAd(activity, adCallback, canHidden)
        } else if (checkActivityValid(activity) && !canHidden && App.isAdEnabled()) {
            preIntersAd(activity!!)
        }
    }

    /**
     * 前置广告页准备：预加载激励广告
     */
    fun prepare(activity: Activity?) {
        if (!checkActivityValid(activity) || !App.isAdEnabled()) return
        preRewardAd(activity!!)
    }

    /**
     * 前置广告页初始化完成后：预加载插屏广告，供之后的页面展示
     */
    fun init(activity: Activity?) {
        if (!checkActivityValid(activity) || !App.isAdEnabled()) return
        preIntersAd(activity!!)
    }

    /**
     * 前置广告页展示激励广告，同 [showRewardAd]；广告 SDK 未启动时回调 onAdLoadError(-1)，
     * 以免页面一直等待。skipLoadError 为 true 时这些加载错误只记日志，不回调 onAdLoadError。
     */
    fun show(activity: Activity?, adCallback: RewardAdTask, skipLoadError: Boolean = false) {
        // onAdLoadError fires here only when the Activity is valid and ads are disabled. With an
        // invalid Activity, the call falls through to showRewardAd, which returns without any
        // callback.
        if (checkActivityValid(activity) && !App.isAdEnabled()) {
            AppLogger.d(TAG, "show -> ad sdk not started")
            if (!skipLoadError) adCallback.onAdLoadError(-1, "ad sdk not started")
            return
        }
        showRewardAd(activity, adCallback, true, skipLoadError)
    }

    /**
     * 展示开屏广告
     */
    fun showSplashAd(
        activity: Activity?,
        container: ViewGroup,
        adCallback: SplashAdStateDelegate,
    ) {
        if (!checkActivityValid(activity) || !App.isAdEnabled()) return
        AppLogger.d(TAG, "showSplashAd ->>>  height: ${container.height}")
        adCallback.onAdRequest()
        try {
            // This object sets no timer of its own; it only passes the 5,000 ms value to the
            // loader as an Int.
            AdLoader2.AdLoaderImpl.showSplash(
                activity!!,
                container,
                SPLASH_TIMEOUT_MS,
                adCallback
            )
        } catch (e: Exception) {
            AppLogger.e(TAG, "showSplashAd -> error: ${e.message}")
        }
    }

    /**
     * 展示原生广告
     */
    fun showNativeAd(
        activity: Activity?,
        container: ViewGroup,
        adCallback: NativeAdDelegate,
        canHidden: Boolean,
    ) {
        // Unlike showIntersAd, this path does not consult adBool. A native ad needs only a live
        // Activity, ads enabled and canHidden false.
        if (!checkActivityValid(activity) || !App.isAdEnabled() || canHidden) return
        adCallback.requestAd()
        try {
            AdLoader2.AdLoaderImpl.showNative(activity!!, container, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showNativeAd -> error: ${e.message}")
        }
    }


    /**
     * 展示Banner广告
     */
    fun showBannerAd(
        activity: Activity?,
        container: ViewGroup,
        adCallback: AdDisplayHelper,
        canHidden: Boolean,
    ) {
        // As on the native and interstitial paths, a banner is not shown when canHidden is true.
        if (!checkActivityValid(activity) || !App.isAdEnabled() || canHidden) return
        adCallback.onAdRequest()
        try {
            AdLoader2.AdLoaderImpl.showBanner(activity!!, container, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showBannerAd -> error: ${e.message}")
        }
    }

    // ---- 调用方使用的其他名称：与上面的方法相同 ----

    /** 同 [showIntersAd] */
    fun showInterstitial(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) =
        showIntersAd(activity, adCallback, canHidden)

    /** 同 [showIntersAd] */
    fun showInterstitialAd(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) =
        showIntersAd(activity, adCallback, canHidden)

    /** 同 [showIntersAd]：弹窗关闭后展示插屏 */
    fun showAdOnClose(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) =
        showIntersAd(activity, adCallback, canHidden)

    /** 同 [showNativeAd] */
    fun showNative(activity: Activity?, container: ViewGroup, adCallback: NativeAdDelegate, canHidden: Boolean) =
        showNativeAd(activity, container, adCallback, canHidden)

    /** 同 [showNativeAd] */
    fun showFeedAd(activity: Activity?, container: ViewGroup, adCallback: NativeAdDelegate, canHidden: Boolean) =
        showNativeAd(activity, container, adCallback, canHidden)

    /** 同 [showRewardAd] */
    fun requestAd(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        showRewardAd(activity, adCallback, canShow)

    /** 同 [showRewardAd] */
    fun runUnlockTask(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        showRewardAd(activity, adCallback, canShow)

    /** 同 [showRewardAd] */
    fun showRewardTask(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        showRewardAd(activity, adCallback, canShow)

    /** 同 [showRewardAd] */
    fun showUnlockAd(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        showRewardAd(activity, adCallback, canShow)

    /** 同 [showRewardAd] */
    fun showAdOnReward(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        showRewardAd(activity, adCallback, canShow)

    /** 新的广告组 ID：同一次激励流程的各事件共用，服务端按它核验奖励 */
    fun currentAdGroupId(): String = UuidGenerator.generateHexToken()

    /**
     * 检查Activity是否有效
     */
    fun checkActivityValid(activity: Activity?): Boolean {
        // A finishing Activity counts as invalid even though it is non-null, so requests made
        // during its teardown are dropped. Each rejection here is logged under TAG.
        val isValid = activity != null && !activity.isFinishing
        if (!isValid) {
            AppLogger.d(TAG, "checkActivityValid -> activity is null or finishing")
        }
        return isValid
    }
}
