package ad.splash

import ad.bean.AdEcpmInfo
import app.ads.AdIdRegistry
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AdEventListeners
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.util.UUID

/**
 * 开屏广告状态委托 - 负责记录广告行为日志
 *
 * @param viewModel AdsViewModel 用于记录广告行为
 * @param triggerPoint 触发点标识
 * @param groupId 广告组ID
 * @param autoShow 是否自动展示
 * @param position 广告位置
 */
class SplashAdStateDelegate(
    val viewModel: AdsViewModel,
    private val triggerPoint: String,
    private val groupId: String = UuidGenerator.generateHexToken(),
    private val autoShow: Boolean = false,
    private val position: Int = -1
) : AdEventListeners.SplashAdListener2 {

    /**
     * Created once per delegate, so the request, show, click and close reports from one delegate
     * all share this request id.
     */
    private val requestId: String = UUID.randomUUID().toString()
    private val placementId: String = UuidGenerator.generateHexId()

    override fun onAdReady(adEcpmInfo: AdEcpmInfo?) {
        // Nothing is reported for this event.
    }

    override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) {
        // A null info means this event is not reported at all.
        if (adEcpmInfo == null) return
        adEcpmInfo.requestId = requestId
        // A placement id is added only when the price is missing, empty or exactly "0". A priced
        // info keeps its own placement id.
        if (adEcpmInfo.price.isNullOrEmpty() || adEcpmInfo.price == "0") {
            adEcpmInfo.placementId = placementId
        }
        
        AppLogger.d("SplashAdStateDelegate", "showSuccess -> adEcpmInfo: $adEcpmInfo")
        // The show report is posted to run on the main thread 100 ms later. The lambda holds the
        // same adEcpmInfo object, so any change made to it in that window is what gets reported.
        MainThreadHandler.getHandler().postDelayed({
            viewModel.reportAdBehavior(
                adGroupId = groupId,
                triggerPoint = triggerPoint,
                actionType = AdBehavior.AD_SHOW.type,
                scene = App.context.packageName,
                position = position,
                autoShow = autoShow,
                adEcpmInfo = adEcpmInfo
            )
        }, 100)
    }

    /**
     * Errors are not reported.
     */
    override fun onError(errMsg: String) {
    }

    override fun onRequestError(errMsg: String) {
    }

    /**
     * This is not a listener callback. It builds a fresh info carrying no price or placement id
     * and reports it immediately.
     */
    fun onAdRequest() {
        val adEcpmInfo = AdEcpmInfo()
        adEcpmInfo.requestId = requestId
        adEcpmInfo.adType = AdType.SPLASH.code.toString()
        adEcpmInfo.adId = AdIdRegistry.getSplashId()
        
        AppLogger.d("SplashAdStateDelegate", "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            adGroupId = groupId,
            triggerPoint = triggerPoint,
            actionType = AdBehavior.AD_REQUEST.type,
            scene = App.context.packageName,
            position = position,
            autoShow = autoShow,
            adEcpmInfo = adEcpmInfo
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
            adGroupId = groupId,
            triggerPoint = triggerPoint,
            actionType = AdBehavior.AD_CLICK.type,
            scene = App.context.packageName,
            position = position,
            autoShow = autoShow,
            adEcpmInfo = adEcpmInfo
        )
    }

    override fun onAdClose(closeCode: Int, adEcpmInfo: AdEcpmInfo?) {
        if (adEcpmInfo == null) return
        adEcpmInfo.requestId = requestId
        if (adEcpmInfo.price.isNullOrEmpty() || adEcpmInfo.price == "0") {
            adEcpmInfo.placementId = placementId
        }
        AppLogger.d("SplashAdStateDelegate", "adClose -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            adGroupId = groupId,
            triggerPoint = triggerPoint,
            actionType = AdBehavior.AD_CLOSE.type,
            scene = App.context.packageName,
            position = position,
            autoShow = autoShow,
            adEcpmInfo = adEcpmInfo
        )
    }
}
