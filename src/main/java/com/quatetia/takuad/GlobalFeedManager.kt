package com.quatetia.takuad

import android.view.ViewGroup
import com.anythink.nativead.api.NativeAd

/**
 * A feed ad shared across screens: [showAd] renders the ad loaded ahead of time (or loads one when
 * none is waiting) and starts loading the next.
 */
object GlobalFeedManager {

    private var cached: Pair<NativeAd, String>? = null

    /** Loads a feed ad to have one waiting for the next [showAd]. */
    @JvmStatic
    fun preload() {
        val context = ADManager.appContext ?: return
        if (cached != null) return
        FeedAdManager.request(context) { ad, requestId -> cached = ad to requestId }
    }

    @JvmStatic
    fun showAd(container: ViewGroup, listener: FeedAdManager.FeedAdShowListener) {
        val waiting = cached
        cached = null
        if (waiting != null) {
            FeedAdManager.render(waiting.first, waiting.second, container, listener)
        } else {
            FeedAdManager.request(container.context) { ad, requestId ->
                FeedAdManager.render(ad, requestId, container, listener)
            }
        }
        preload()
    }
}
