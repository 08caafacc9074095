/*
 * Loads one native ad of the feed placement and renders it as the container's only child. The
 * companion's request starts a load under a fresh request id, passes the ad to a callback and
 * drops failures. render wraps the ad in an ATNativeAdView and reports impressions, clicks and
 * closes to the listener as EcpmInfo. Before it replaces the container's content, render destroys
 * any ad still shown there. Each view's tag holds its NativeAd, which is how a later render finds
 * the old ad.
 */
package com.quatetia.takuad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import java.util.UUID

/**
 * Loads a feed (native) ad of the feed placement on construction and renders it into the container,
 * replacing what the container held; a closed ad is removed again.
 */
class FeedAdManager(activity: Activity, container: ViewGroup, listener: FeedAdShowListener) {

    interface FeedAdShowListener {
        fun onAdShow(ecpmInfo: EcpmInfo, placementId: String?)

        fun onClose(ecpmInfo: EcpmInfo, placementId: String?)

        fun onAdClick(ecpmInfo: EcpmInfo, placementId: String?)
    }

    init {
        // If the load fails nothing happens, so the container keeps its current content.
        request(activity) { ad, requestId -> render(ad, requestId, container, listener) }
    }

    companion object {
        /** Loads one feed ad; [onLoaded] gets it with the request id of this load. Failures are dropped. */
        internal fun request(context: Context, onLoaded: (NativeAd, String) -> Unit) {
            // Each load gets its own id, and every EcpmInfo of the resulting ad carries it.
            val requestId = UUID.randomUUID().toString()
            // The var is declared first so the listener can read the ATNative being built; native
            // is assigned before makeAdRequest starts the load.
            var native: ATNative? = null
            native = ATNative(context, ADManager.placementId { it.feedPlacementId }, object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    // A null nativeAd is ignored, so onLoaded never receives null.
                    native?.nativeAd?.let { onLoaded(it, requestId) }
                }

                override fun onNativeAdLoadFail(error: AdError) {
                }
            })
            native.makeAdRequest()
        }

        /** Puts [ad] into [container] and reports its events to [listener]. */
        internal fun render(ad: NativeAd, requestId: String, container: ViewGroup, listener: FeedAdShowListener) {
            val adView = ATNativeAdView(container.context)
            ad.setNativeEventListener(object : ATNativeEventListener {
                override fun onAdImpressed(view: ATNativeAdView, info: ATAdInfo) {
                    listener.onAdShow(EcpmInfo.from(info, requestId), info.topOnPlacementId)
                }

                override fun onAdClicked(view: ATNativeAdView, info: ATAdInfo) {
                    listener.onAdClick(EcpmInfo.from(info, requestId), info.topOnPlacementId)
                }

                override fun onAdVideoStart(view: ATNativeAdView) {
                }

                override fun onAdVideoEnd(view: ATNativeAdView) {
                }

                override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                }
            })
            ad.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                override fun onAdCloseButtonClick(view: ATNativeAdView, info: ATAdInfo) {
                    container.removeView(adView)
                    // The tag is cleared so the detached view no longer points at the destroyed
                    // ad.
                    adView.tag = null
                    ad.destory()
                    listener.onClose(EcpmInfo.from(info, requestId), info.topOnPlacementId)
                }
            })
            // Only children that are ATNativeAdView and carry a NativeAd tag get destroyed; other
            // views are just removed on the next line.
            for (i in 0 until container.childCount) {
                ((container.getChildAt(i) as? ATNativeAdView)?.tag as? NativeAd)?.destory()
            }
            container.removeAllViews()
            // The tag marks this view's ad for the next render into the same container.
            adView.tag = ad
            container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            ad.renderAdContainer(adView, null)
            ad.prepare(adView, ATNativePrepareInfo())
        }
    }
}
