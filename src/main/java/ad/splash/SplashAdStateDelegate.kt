/*
 * Reports splash ad lifecycle events to AdsViewModel.reportAdBehavior, tagging each one with this
 * instance's groupId, trigger, position and autoShow. One requestId per delegate is written onto
 * every reported AdEcpmInfo, so the request, show, click and close events from one delegate share
 * it. onAdRequest builds its own AdEcpmInfo, while the show, click and close callbacks modify the
 * object they receive. Show reports are posted to the main handler after a delay, and the other
 * events report at once on the calling thread.
 */
package ad.splash

import adinfo.AdEcpmInfo
import adlisteners.SplashAdListener2
import app.ads.AdIdRegistry
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.util.UUID

/**
 * 开屏广告状态委托 - 负责记录广告行为日志
 *
 * @param viewModel AdsViewModel 用于记录广告行为
 * @param trigger 触发点标识
 * @param groupId 广告组ID
 * @param autoShow 是否自动展示
 * @param position 广告位置
 */
open class SplashAdStateDelegate(
    val viewModel: AdsViewModel,
    private val trigger: String,
    private val groupId: String = UuidGenerator.generateHexToken(),
    private val autoShow: Boolean = false,
    private val position: Int = -1
) : SplashAdListener2 {

    /**
     * Set once at construction, so a delegate reused for several loads reports all of them under
     * the same requestId.
     */
    private val requestId: String = UUID.randomUUID().toString()
    /**
     * Used only when the reported price is missing or zero.
     */
    private val placementId: String = UuidGenerator.generateHexId()

    override fun onAdReady(adEcpmInfo: AdEcpmInfo?) {
        // Nothing is reported for this event.
    }

    /**
     * A null info skips both the log line and the report.
     */
    override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) {
        if (adEcpmInfo == null) return
        adEcpmInfo.requestId = requestId
        // For example, a price of "", null or "0" gets this delegate's placementId, while "1.5"
        // keeps the incoming one; "0.0" also keeps it, because the check is a plain string
        // comparison.
        if (adEcpmInfo.price.isNullOrEmpty() || adEcpmInfo.price == "0") {
            adEcpmInfo.placementId = placementId
        }
        
        AppLogger.d("SplashAdStateDelegate", "showSuccess -> adEcpmInfo: $adEcpmInfo")
        // The report runs about 100 ms later on the main thread and reads adEcpmInfo by reference,
        // so changes made to it before then are reported.
        MainThreadHandler.getHandler().postDelayed({
            viewModel.reportAdBehavior(
                groupId = groupId,
                triggerPoint = trigger,
                adBehavior = AdBehavior.AD_SHOW.type,
                packageName = App.context.packageName,
                num = position,
                isPreAd = autoShow,
                adsInfo = adEcpmInfo
            )
        }, 100)
    }

    override fun onError(errMsg: String) {
    }

    override fun onRequestError(errMsg: String) {
    }

    /**
     * Not a listener callback, so the owner must call it. The new info has no price, so
     * placementId is left unset.
     */
    fun onAdRequest() {
        val adEcpmInfo = AdEcpmInfo()
        adEcpmInfo.requestId = requestId
        adEcpmInfo.adType = AdType.SPLASH.code.toString()
        adEcpmInfo.adId = AdIdRegistry.splashId
        
        AppLogger.d("SplashAdStateDelegate", "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = trigger,
            adBehavior = AdBehavior.AD_REQUEST.type,
            packageName = App.context.packageName,
            num = position,
            isPreAd = autoShow,
            adsInfo = adEcpmInfo
        )
    }

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?) {
        if (adEcpmInfo == null) return
        adEcpmInfo.requestId = requestId
        if (adEcpmInfo.price.isNullOrEmpty() || adEcpmInfo.price == "0") {
            adEcpmInfo.placementId = placementId
        }
        AppLogger.d("SplashAdStateDelegate", "clickAd -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = trigger,
            adBehavior = AdBehavior.AD_CLICK.type,
            packageName = App.context.packageName,
            num = position,
            isPreAd = autoShow,
            adsInfo = adEcpmInfo
        )
    }

    /**
     * closeCode is not forwarded to the report.
     */
    override fun onAdClose(closeCode: Int, adEcpmInfo: AdEcpmInfo?) {
        if (adEcpmInfo == null) return
        adEcpmInfo.requestId = requestId
        if (adEcpmInfo.price.isNullOrEmpty() || adEcpmInfo.price == "0") {
            adEcpmInfo.placementId = placementId
        }
        AppLogger.d("SplashAdStateDelegate", "adClose -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = trigger,
            adBehavior = AdBehavior.AD_CLOSE.type,
            packageName = App.context.packageName,
            num = position,
            isPreAd = autoShow,
            adsInfo = adEcpmInfo
        )
    }
}
