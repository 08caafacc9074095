package com.quatetia.takuad

import android.app.Activity
import android.os.Bundle
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import java.util.UUID

/**
 * The rewarded ad of the reward placement. [load] preloads it; [show] shows it when ready, or loads
 * and shows it as soon as it is loaded. Events of a show go to the listener of that show.
 */
object RewardAdManager {

    interface RewardADShowListener {
        fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdLoadError(code: Int, errorMsg: String)

        fun onRewardVerify(
            ecpmInfo: EcpmInfo, placementId: String?, rewarded: Boolean, rewardAmount: Int,
            rewardName: String?, errorCode: Int, message: String?,
        )

        fun onAdVideoBarClick(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?)

        fun onSkippedVideo(ecpmInfo: EcpmInfo, placementId: String?)

        fun onVideoError(ecpmInfo: EcpmInfo, placementId: String?)

        fun onVideoComplete(ecpmInfo: EcpmInfo, placementId: String?)

        fun onRewardArrived(ecpmInfo: EcpmInfo, placementId: String?, rewardVerify: Boolean, rewardAmount: Int, extra: Bundle?)
    }

    private var rewardAd: ATRewardVideoAd? = null
    private var requestId = ""
    private var loading = false

    /** Listener of the show in progress; null when no show waits or plays. */
    private var showListener: RewardADShowListener? = null
    private var pendingShow: (() -> Unit)? = null

    private val adListener = object : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            loading = false
            pendingShow?.also { pendingShow = null }?.invoke()
        }

        override fun onRewardedVideoAdFailed(error: AdError) {
            loading = false
            // Only a waiting show hears of the failure; a failed preload just leaves nothing ready.
            if (pendingShow != null) {
                pendingShow = null
                showListener?.onAdLoadError(error.code?.toIntOrNull() ?: -1, error.desc.orEmpty())
                showListener = null
            }
        }

        override fun onRewardedVideoAdPlayStart(info: ATAdInfo) {
            showListener?.onAdShow(ecpm(info), info.topOnPlacementId)
        }

        override fun onRewardedVideoAdPlayEnd(info: ATAdInfo) {
            showListener?.onVideoComplete(ecpm(info), info.topOnPlacementId)
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError, info: ATAdInfo) {
            showListener?.onVideoError(ecpm(info), info.topOnPlacementId)
        }

        override fun onRewardedVideoAdClosed(info: ATAdInfo) {
            val listener = showListener
            showListener = null
            listener?.onAdClose(ecpm(info), info.topOnPlacementId)
        }

        override fun onRewardedVideoAdPlayClicked(info: ATAdInfo) {
            showListener?.onAdVideoBarClick(ecpm(info), info.topOnPlacementId)
        }

        override fun onReward(info: ATAdInfo) {
            val ecpmInfo = ecpm(info)
            showListener?.onRewardVerify(
                ecpmInfo, info.topOnPlacementId, true, info.scenarioRewardNumber, info.scenarioRewardName, 0, null,
            )
            showListener?.onRewardArrived(ecpmInfo, info.topOnPlacementId, true, 1, Bundle())
        }
    }

    private fun ecpm(info: ATAdInfo) = EcpmInfo.from(info, requestId)

    private fun ad(activity: Activity): ATRewardVideoAd = rewardAd ?: ATRewardVideoAd(
        activity.applicationContext,
        ADManager.placementId { it.rewardPlacementId },
    ).also {
        it.setAdListener(adListener)
        rewardAd = it
    }

    /** Starts a load unless an ad is ready or one is loading. */
    @JvmStatic
    fun load(activity: Activity) {
        val ad = ad(activity)
        if (ad.isAdReady || loading) return
        loading = true
        requestId = UUID.randomUUID().toString()
        ad.load()
    }

    /** Shows the ad to [listener]; [scenario] is the Taku scenario id of this show (may be null). */
    @JvmStatic
    fun show(activity: Activity, listener: RewardADShowListener, scenario: String?) {
        showListener = listener
        val ad = ad(activity)
        if (ad.isAdReady) {
            ad.show(activity, scenario)
        } else {
            pendingShow = { if (!activity.isFinishing && !activity.isDestroyed) ad.show(activity, scenario) }
            load(activity)
        }
    }
}
