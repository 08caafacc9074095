/*
 * Listens for interstitial ad events and reports each one (request, show, click, skip, close)
 * through AdsViewModel.reportAdBehavior, tagging every report with the trigger point, position and
 * blocking flag given at construction. Each instance makes one random uniqueId and one hex transId
 * when created, so all events from one instance share identifiers. The show, click, skip and close
 * callbacks stamp that uniqueId onto the incoming AdEcpmInfo and use the local transId whenever
 * the reported ecpm is null, empty or "0". Showing stops IntersTimer, dismisses the optional
 * dialog and defers its report by 100 ms. Closing restarts the timer when restartTimerOnClose is
 * set. onAdRequest is not a listener override, so the owner must call it itself.
 */
package ad.splash

import adinfo.AdEcpmInfo
import adlisteners.InterstitialAdListener2
import android.app.Dialog
import app.ads.AdIdRegistry
import app.ads.IntersTimer
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.util.UUID

open class AdShowAction(
    val viewModel: AdsViewModel,
    val triggerPoint: String,
    val isBlocking: Boolean = false,
    val position: Int = 0,
    val dialog: Dialog? = null,
    val restartTimerOnClose: Boolean = false, // 是否在广告关闭后重启计时器
    val showOnLoad: Boolean = false, // AdManager.loadAndShow: true 时加载完成即展示，false 时只预加载
) :
    InterstitialAdListener2 {
    private val tag = "IntersAdStateDelegate"
    /**
     * When adEcpmInfo is null, nothing is reported and the timer is not restarted.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo?.apply {
            uniqueId = adUniqueId
            // Example: ecpm "0" or "" replaces transId with localTransId, while ecpm "12.5" keeps
            // the transId that was already on the object.
            if (ecpm.isNullOrEmpty() || ecpm == "0") {
                // 如果渠道ecpm为空或为0，使用本地生成的transId
                this.transId = localTransId
            }
            // Inside apply, transId resolves to the callback parameter, which shadows the
            // receiver's field, so the logged value may differ from the one just stored.
            AppLogger.d(tag, "onAdClose -> adEcpmInfo: $this, transId: $transId")
            viewModel.reportAdBehavior(
                "",
                triggerPoint = triggerPoint,
                adBehavior = AdBehavior.AD_CLOSE.type,
                packageName = App.context.packageName,
                adsInfo = this,
                num = this@AdShowAction.position,
                isPreAd = this@AdShowAction.isBlocking
            )

            // 广告关闭时，如果需要，重启计时器
            if (restartTimerOnClose) {
                IntersTimer.restart()
            }
        }
    }

    /**
     * Load completion is not reported.
     */
    override fun onAdLoaded(adEcpmInfo: AdEcpmInfo?, transId: String?) {

    }

    /**
     * Builds a fresh AdEcpmInfo because no network data exists before a request; only uniqueId,
     * the interstitial type code and the registry position id are set.
     */
    fun onAdRequest() {
        val adEcpmInfo = AdEcpmInfo().apply {
            uniqueId = adUniqueId
            adType = AdType.INTERSTITIAL.code.toString()
            posId = AdIdRegistry.interstitialId
        }
        AppLogger.d(tag, "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            "",
            triggerPoint = triggerPoint,
            adBehavior = AdBehavior.AD_REQUEST.type,
            packageName = App.context.packageName,
            adsInfo = adEcpmInfo,
            num = this@AdShowAction.position,
            isPreAd = this@AdShowAction.isBlocking
        )
    }

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo?.apply {
            uniqueId = adUniqueId
            if (ecpm.isNullOrEmpty() || ecpm == "0") {
                // 如果渠道ecpm为空或为0，使用本地生成的transId
                this.transId = localTransId
            }
            AppLogger.d(tag, "onAdClick -> adEcpmInfo: $this, transId: $transId")
            viewModel.reportAdBehavior(
                "",
                triggerPoint = triggerPoint,
                adBehavior = AdBehavior.AD_CLICK.type,
                packageName = App.context.packageName,
                adsInfo = this,
                num = this@AdShowAction.position,
                isPreAd = this@AdShowAction.isBlocking
            )
        }
    }

    /**
     * Everything here, including stopping the timer and dismissing the dialog, happens only when
     * adEcpmInfo is non-null.
     */
    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo?.apply {
            // 广告展示后立即停止计时器
            IntersTimer.stop()

            uniqueId = adUniqueId
            if (ecpm.isNullOrEmpty() || ecpm == "0") {
                // 如果渠道ecpm为空或为0，使用本地生成的transId
                this.transId = localTransId
            }
            AppLogger.d(tag, "onAdShow -> adEcpmInfo: $this, transId: $transId")
            dialog?.dismiss()

            // 延迟100ms上报展示事件
            MainThreadHandler.getMainHandler().postDelayed({ reportShow(this@AdShowAction, this) }, 100L)
        }
    }

    /**
     * Skips are reported with the same uniqueId and transId stamping as clicks and closes.
     */
    override fun onSkippedVideo(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo?.apply {
            uniqueId = adUniqueId
            if (ecpm.isNullOrEmpty() || ecpm == "0") {
                // 如果渠道ecpm为空或为0，使用本地生成的transId
                this.transId = localTransId
            }
            AppLogger.d(tag, "onSkippedVideo -> adEcpmInfo: $this, transId: $transId")
            viewModel.reportAdBehavior(
                "",
                triggerPoint = triggerPoint,
                adBehavior = AdBehavior.AD_SKIP.type,
                packageName = App.context.packageName,
                adsInfo = this,
                num = this@AdShowAction.position,
                isPreAd = this@AdShowAction.isBlocking
            )
        }
    }
    /**
     * 唯一标识-uniqueId
     */
    val adUniqueId = UUID.randomUUID().toString()

    /**
     * 本地生成的transId（用于渠道ecpm为空或为0的情况）
     */
    private val localTransId = UuidGenerator.generateHexId()

    /**
     * reportShow takes the instance explicitly, so the delayed lambda passes both the action and
     * the info it captured.
     */
    companion object {
        /**
         * 上报广告展示事件
         */
        private fun reportShow(action: AdShowAction, adEcpmInfo: AdEcpmInfo) {
            action.viewModel.reportAdBehavior(
                "",
                triggerPoint = action.triggerPoint,
                adBehavior = AdBehavior.AD_SHOW.type,
                packageName = App.context.packageName,
                adsInfo = adEcpmInfo,
                num = action.position,
                isPreAd = action.isBlocking
            )
        }
    }
}
