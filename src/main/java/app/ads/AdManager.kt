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
    @JvmField
    var lastRewardTime = 0L
    const val TAG = "AdShowManager"

    /**
     * 预加载插屏
     */
    fun preIntersAd(activity: Activity) {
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
        val adBool =
            AppDataManager.systemInfoData?.ad?.adBool == true
        // A missing system config or ad section counts as disabled, so interstitials stay off
        // until adBool is exactly true.
        if (!checkActivityValid(activity) || !adBool || canHidden || !App.isAdEnabled()) return

        AppLogger.d(TAG, "showIntersAd ->>>")
        // onShowStart fires before the loader is called, so the callback sees a start even when
        // showInterstitial throws.
        adCallback.onShowStart()

        try {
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
    fun showRewardAd(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) {
        if (!checkActivityValid(activity) || !App.isAdEnabled()) return

        val now = System.currentTimeMillis()
        if (now - lastRewardTime < DEBOUNCE_MS) {
            AppLogger.d(TAG, "showRewardAd -> debounce, ignore")
            ToastUtil.showTopToast("广告获取中，请稍后再试")
            return
        }
        // The timestamp is stored before the show call, so a show that throws still blocks further
        // calls for 3 s. For example, with a call at 10_000 ms, a call at 12_500 is ignored (2_500
        // < 3_000) and a call at 13_000 goes through.
        lastRewardTime = now
        AppLogger.d(TAG, "showRewardAd ->>> ")
        adCallback.requestRewardAd()
        try {
            AdLoader2.AdLoaderImpl.showRewardAd(activity!!, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showRewardAd -> error: ${e.message}")
            // Only the reward path reports a thrown exception to its callback, with code -1. The
            // other show methods only log it.
            adCallback.onAdLoadError(-1, e.message ?: "showRewardAd exception")
        }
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
        adCallback.requestAd()
        try {
            AdLoader2.AdLoaderImpl.showSplash(
                activity!!,
                container,
                container.height,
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
        if (!checkActivityValid(activity) || !App.isAdEnabled() || canHidden) return
        adCallback.onPrepare()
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
        // Unlike the native and interstitial paths, a banner is shown only when canHidden is true.
        if (!checkActivityValid(activity) || !App.isAdEnabled() || !canHidden) return
        adCallback.onPrepare()
        try {
            AdLoader2.AdLoaderImpl.showBanner(activity!!, container, adCallback)
        } catch (e: Exception) {
            AppLogger.e(TAG, "showBannerAd -> error: ${e.message}")
        }
    }

    /**
     * 检查Activity是否有效
     */
    fun checkActivityValid(activity: Activity?): Boolean {
        // The activity!! in each show method relies on this returning true.
        val isValid = activity != null && !activity.isFinishing
        if (!isValid) {
            AppLogger.d(TAG, "checkActivityValid -> activity is null or finishing")
        }
        return isValid
    }
}
