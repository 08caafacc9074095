package app.ads

import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask
import ad.splash.SplashAdStateDelegate
import android.app.Activity
import android.view.ViewGroup
import com.garnolio.fj.App
import com.garnolio.fj.common.utils.AppLogger
import java.lang.ref.WeakReference

/**
 * Screen-side entry for ads: splash ads (one load per activity at a time), and the other kinds,
 * which go to AdManager unchanged.
 */
object AdDisplayHelper {
    private const val TAG = "AdDisplayHelper"

    /** Activity whose splash ad is loading or showing; held weakly so a finished screen can go. */
    private var splashActivity: WeakReference<Activity>? = null

    /**
     * Loads and shows a splash ad in [container], reporting to [delegate]. A second call for the same
     * activity before [release] is ignored; when the ad SDK is not started the delegate hears
     * onError at once, so the screen need not wait for a timeout.
     */
    fun loadSplashAd(activity: Activity, container: ViewGroup, delegate: SplashAdStateDelegate) {
        if (splashActivity?.get() === activity) {
            AppLogger.d(TAG, "loadSplashAd -> already loading for ${activity.localClassName}")
            return
        }
        if (!App.isAdEnabled()) {
            delegate.onError("ad sdk not started")
            return
        }
        splashActivity = WeakReference(activity)
        AdManager.showSplashAd(activity, container, delegate)
    }

    /** Forgets the splash of [activity] (after it showed or failed), so a new one may load. */
    fun release(activity: Activity) {
        if (splashActivity?.get() === activity) {
            splashActivity = null
        }
    }

    /** Same as AdManager.showIntersAd. */
    fun showAdAction(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) =
        AdManager.showIntersAd(activity, adCallback, canHidden)

    /** Same as AdManager.showNativeAd. */
    fun showNativeAd(activity: Activity?, container: ViewGroup, adCallback: NativeAdDelegate, canHidden: Boolean) =
        AdManager.showNativeAd(activity, container, adCallback, canHidden)

    /** Same as AdManager.showRewardAd. */
    fun showRewardAd(activity: Activity?, adCallback: RewardAdTask, canShow: Boolean) =
        AdManager.showRewardAd(activity, adCallback, canShow)

    /** Same as AdManager.showIntersAd. */
    fun showInterstitialAd(activity: Activity?, adCallback: AdShowAction, canHidden: Boolean) =
        AdManager.showIntersAd(activity, adCallback, canHidden)
}
