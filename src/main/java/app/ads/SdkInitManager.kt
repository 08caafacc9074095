package app.ads

import android.webkit.WebView
import com.garnolio.fj.App

/**
 * Starts the app's third-party SDKs on the splash flow, each behind the privacy consent that the
 * App methods it calls check: the device-id and collect SDKs ([initSdk]), the ad SDK ([startSdk])
 * and the web ad SDK ([attachWebView]). Blocks given to [onInitFinished] / [onReady] run once the
 * ad SDK start has finished (at once if it already has); after a failed start they never run.
 */
class SdkInitManager(private val app: App) {

    private var finished = false
    private val pending = mutableListOf<() -> Unit>()

    fun initSdk() {
        app.initCollectSDKs()
    }

    /** Starts the ad SDK; a second call after a successful start only confirms it. */
    fun startSdk() {
        if (App.isAdInitialized) {
            markFinished()
            return
        }
        app.initADSDK { markFinished() }
    }

    fun attachWebView(webView: WebView?) {
        app.initWebAd(webView)
    }

    fun onInitFinished(block: () -> Unit) {
        val runNow = synchronized(pending) {
            if (!finished) pending.add(block)
            finished
        }
        if (runNow) block()
    }

    fun onReady(block: () -> Unit) = onInitFinished(block)

    private fun markFinished() {
        val blocks = synchronized(pending) {
            finished = true
            pending.toList().also { pending.clear() }
        }
        blocks.forEach { it() }
    }
}
