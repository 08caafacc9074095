/*
 * Each instance fixes its timeout and one request id when it is constructed. Each show call builds
 * a new ATSplashAd whose listener reports load, show, click and close to the caller. The ad is
 * shown from inside onAdLoaded, so splashAd is declared before the listener and assigned after it.
 */
package com.quatetia.takuad

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import java.util.UUID

/**
 * One splash ad of the splash placement: [show] loads it, waiting at most [fetchTimeout] ms
 * (DEFAULT_TIMEOUT_MS when not positive), and shows it in the container as soon as it has loaded.
 */
class SplashAdManager(fetchTimeout: Int) {

    interface SplashADLoadStatusListener {
        fun loadSuccess(adsInfo: EcpmInfo)

        fun clickAd(adsInfo: EcpmInfo)

        fun loadFail(errMsg: String)

        /** The splash went away; i is the SDK's dismiss type. */
        fun adClose(i: Int, adsInfo: EcpmInfo)

        fun showSuccess(adsInfo: EcpmInfo)

        fun showFail(errMsg: String)
    }

    /**
     * E.g. 0 or -3 gives 5000, while 3000 stays 3000.
     */
    private val timeoutMs = if (fetchTimeout > 0) fetchTimeout else DEFAULT_TIMEOUT_MS
    /**
     * Shared by every show of this instance, so reports from repeated shows carry the same id.
     */
    private val requestId = UUID.randomUUID().toString()

    fun show(activity: Activity, container: ViewGroup, listener: SplashADLoadStatusListener) {
        val placementId = ADManager.placementId { it.splashPlacementId }
        // Declared ahead of the listener so that onAdLoaded can reach the ad assigned below.
        var splashAd: ATSplashAd? = null
        val adListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // A load flagged as arriving past the timeout is neither reported nor shown.
                if (isTimeout) return
                listener.loadSuccess(EcpmInfo.loaded(placementId, "Splash", requestId))
                // loadSuccess fires first, so a caller can receive loadSuccess followed by
                // showFail.
                if (activity.isFinishing || activity.isDestroyed) {
                    listener.showFail("activity finished before the splash could show")
                } else {
                    splashAd?.show(activity, container)
                }
            }

            override fun onAdLoadTimeout() {
                listener.loadFail("splash load timeout (${timeoutMs}ms)")
            }

            override fun onNoAdError(error: AdError) {
                listener.loadFail(error.fullErrorInfo.orEmpty())
            }

            override fun onAdShow(info: ATAdInfo) {
                listener.showSuccess(EcpmInfo.from(info, requestId))
            }

            override fun onAdClick(info: ATAdInfo) {
                listener.clickAd(EcpmInfo.from(info, requestId))
            }

            override fun onAdDismiss(info: ATAdInfo, extraInfo: ATSplashAdExtraInfo?) {
                // A missing extra info is reported as dismiss type 0.
                listener.adClose(extraInfo?.dismissType ?: 0, EcpmInfo.from(info, requestId))
            }
        }
        splashAd = ATSplashAd(activity, placementId, adListener, timeoutMs)
        splashAd.loadAd()
    }

    companion object {
        const val DEFAULT_TIMEOUT_MS = 5000
    }
}
