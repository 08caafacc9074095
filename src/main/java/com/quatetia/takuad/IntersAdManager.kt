/*
 * Keeps a single interstitial, built on first use and shared by every later call, and sends its
 * SDK events to the listener of the latest show. load sends a request only when no ad is ready and
 * none is loading. show plays a ready ad at once; otherwise it leaves a pending show that the load
 * callback runs. A close clears the listener, so events after it reach no one.
 */
package com.quatetia.takuad

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import java.util.UUID

/**
 * The interstitial ad of the interstitial placement. [load] preloads it; [show] shows it when ready,
 * or loads and shows it once loaded. A failed load is dropped: no show happens and nothing is told.
 */
object IntersAdManager {

    interface InterstitialAdListener {
        fun onAdVideoBarClick(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?)

        fun onVideoComplete(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?)

        fun onSkippedVideo(ecpmInfo: EcpmInfo, placementId: String?)
    }

    /**
     * Built once by ad() from the first activity's application context, then reused by every load
     * and show.
     */
    private var interstitial: ATInterstitial? = null
    /**
     * Each load gets a new UUID; ecpm() tags every event of that load's ad with it.
     */
    private var requestId = ""
    /**
     * Set by load and cleared by either load callback, so a load called while a request is out is
     * ignored.
     */
    private var loading = false
    private var showListener: InterstitialAdListener? = null
    /**
     * Holds at most one show: a later show replaces an earlier pending one.
     */
    private var pendingShow: (() -> Unit)? = null

    private val adListener = object : ATInterstitialListener {
        override fun onInterstitialAdLoaded() {
            loading = false
            // Clears the pending show before running it, so it runs only once even if another load
            // completes later.
            pendingShow?.also { pendingShow = null }?.invoke()
        }

        override fun onInterstitialAdLoadFail(error: AdError) {
            loading = false
            // Dropping both means a later successful load shows nothing until show is called
            // again.
            pendingShow = null
            showListener = null
        }

        override fun onInterstitialAdClicked(info: ATAdInfo) {
            showListener?.onAdVideoBarClick(ecpm(info), info.topOnPlacementId)
        }

        override fun onInterstitialAdShow(info: ATAdInfo) {
            showListener?.onAdShow(ecpm(info), info.topOnPlacementId)
        }

        override fun onInterstitialAdClose(info: ATAdInfo) {
            val listener = showListener
            // Cleared before the call, so a show started from inside onAdClose keeps its own new
            // listener.
            showListener = null
            listener?.onAdClose(ecpm(info), info.topOnPlacementId)
        }

        override fun onInterstitialAdVideoStart(info: ATAdInfo) {
        }

        override fun onInterstitialAdVideoEnd(info: ATAdInfo) {
            showListener?.onVideoComplete(ecpm(info), info.topOnPlacementId)
        }

        override fun onInterstitialAdVideoError(error: AdError) {
        }
    }

    private fun ecpm(info: ATAdInfo) = EcpmInfo.from(info, requestId)

    /**
     * The application context keeps the shared ad from holding on to the first activity; the
     * listener is attached only here, at creation.
     */
    private fun ad(activity: Activity): ATInterstitial = interstitial ?: ATInterstitial(
        activity.applicationContext,
        ADManager.placementId { it.interstitialPlacementId },
    ).also {
        it.setAdListener(adListener)
        interstitial = it
    }

    @JvmStatic
    fun load(activity: Activity) {
        val ad = ad(activity)
        // Two quick calls send one request: the second sees loading set and returns.
        if (ad.isAdReady || loading) return
        loading = true
        requestId = UUID.randomUUID().toString()
        ad.load()
    }

    @JvmStatic
    fun show(activity: Activity, listener: InterstitialAdListener) {
        // Set before the ready check, so either path reports to this listener, and it replaces any
        // earlier one.
        showListener = listener
        val ad = ad(activity)
        if (ad.isAdReady) {
            ad.show(activity)
        } else {
            // Runs later from onInterstitialAdLoaded, so the activity is checked again at that
            // time because it may have closed meanwhile.
            pendingShow = { if (!activity.isFinishing) ad.show(activity) }
            load(activity)
        }
    }
}
