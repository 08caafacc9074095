/*
 * Wraps one ATBannerView. Construction takes the banner placement id from ADManager, wires the
 * listener, makes the banner the container's only child and starts the load. Show, click and close
 * events become EcpmInfo tagged with this manager's request id, and auto-refreshes are reported as
 * shows. A failed load or a close removes the banner from the container.
 */
package com.quatetia.takuad

import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import java.util.UUID

/**
 * Loads a banner of the banner placement into the container on construction; a closed banner is
 * removed from it.
 */
class BannerAdManager(activity: Activity, container: ViewGroup, listener: BannerAdShowListener) {

    interface BannerAdShowListener {
        fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdClose(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdClick(ecpmInfo: EcpmInfo, placementId: String?)
    }

    /**
     * There is one id per manager, so every event of this banner, refreshes included, carries the
     * same request id.
     */
    private val requestId = UUID.randomUUID().toString()
    private val bannerView = ATBannerView(activity)

    init {
        // Before ADManager.initAdSdk this id is empty.
        bannerView.setPlacementId(ADManager.placementId { it.bannerPlacementId })
        bannerView.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
            }

            override fun onBannerFailed(error: AdError) {
                container.removeView(bannerView)
            }

            override fun onBannerClicked(info: ATAdInfo) {
                listener.onAdClick(EcpmInfo.from(info, requestId), info.topOnPlacementId)
            }

            override fun onBannerShow(info: ATAdInfo) {
                listener.onAdShow(EcpmInfo.from(info, requestId), info.topOnPlacementId)
            }

            override fun onBannerClose(info: ATAdInfo) {
                // The view is detached and destroyed before the listener hears of the close, so by
                // then the container no longer holds it.
                container.removeView(bannerView)
                bannerView.destroy()
                listener.onAdClose(EcpmInfo.from(info, requestId), info.topOnPlacementId)
            }

            override fun onBannerAutoRefreshed(info: ATAdInfo) {
                listener.onAdShow(EcpmInfo.from(info, requestId), info.topOnPlacementId)
            }

            override fun onBannerAutoRefreshFail(error: AdError) {
            }
        })
        // Whatever the container held is dropped, so the banner becomes its only child.
        container.removeAllViews()
        container.addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bannerView.loadAd()
    }
}
