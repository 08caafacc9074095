/*
 * Reports a banner ad's lifecycle (request, show, click and close) to
 * AdsViewModel.reportAdBehavior. Every report carries the groupId, triggerPoint, position and flag
 * fixed at construction. Each helper also stamps one requestId as transId on every event's
 * AdEcpmInfo, so all events of one helper line up. onAdRequest builds its own info, while the
 * three callbacks change the info passed in, in place. Show is posted to the main-thread handler
 * after 100 ms; click and close are reported at once.
 */
package ad.splash

import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adinfo.AdEcpmInfo
import adlisteners.BannerAdListener2
import app.ads.AdIdRegistry
import app.ads.UuidGenerator
import java.util.UUID

class AdDisplayHelper(
    val viewModel: AdsViewModel,
    private val triggerPoint:String,
    private val groupId: String = UuidGenerator.generateHexToken(),
    private val reportFlag: Boolean = false,
    private val adPosition: Int = -1
) : BannerAdListener2 {
    /**
     * Made once per helper, so the request event and every later show, click or close event share
     * this transId.
     */
    private val requestId = UUID.randomUUID().toString()
    /**
     * Local fallback id, attached only to events whose ecpm is missing, empty or "0".
     */
    private val uuid = UuidGenerator.generateHexId()

    /**
     * Builds a fresh info because no callback data exists yet; it holds only transId, the banner
     * type code and the registered banner id.
     */
    fun onAdRequest() {
        val adEcpmInfo = AdEcpmInfo()
        /*唯一请求ID，标识一次完整的广告请求*/
        adEcpmInfo.transId = requestId
        adEcpmInfo.adType = AdType.BANNER.code.toString()
        adEcpmInfo.adId = AdIdRegistry.bannerId
        AdLogger.d(TAG, "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            adBehavior = AdBehavior.AD_REQUEST.type,
            packageName = App.context.packageName,
            num = adPosition,
            isPreAd = reportFlag,
            adsInfo = adEcpmInfo
        )
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // A null info drops the event with no log and no report.
        adEcpmInfo ?: return
        AdLogger.d(TAG, "onAdShow -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        // The transId argument is only logged; the helper's requestId overwrites it so this event
        // matches the request report.
        adEcpmInfo.transId = requestId
        // Null, empty and "0" all count as no price; an ecpm of "0.5" keeps whatever uuid the info
        // already had.
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            /*本地UUID*/
            adEcpmInfo.uuid = uuid
        }
        // The lambda holds this helper and the changed info for 100 ms; a click or close handled
        // within that window is reported before the show.
        MainThreadHandler.handler.postDelayed({
            /*延迟上报展示事件*/
            reportShow(this, adEcpmInfo)
        }, 100)
    }

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        AdLogger.d(TAG, "onAdClick -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.transId = requestId
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            /*本地UUID*/
            adEcpmInfo.uuid = uuid
        }
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            adBehavior = AdBehavior.AD_CLICK.type,
            packageName = App.context.packageName,
            num = adPosition,
            isPreAd = reportFlag,
            adsInfo = adEcpmInfo
        )
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        AdLogger.d(TAG, "onAdClose -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.transId = requestId
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            /*本地UUID*/
            adEcpmInfo.uuid = uuid
        }
        viewModel.reportAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            adBehavior = AdBehavior.AD_CLOSE.type,
            packageName = App.context.packageName,
            num = adPosition,
            isPreAd = reportFlag,
            adsInfo = adEcpmInfo
        )
    }

    companion object {
        private const val TAG = "BannerAdStateDelegate"

        @JvmStatic
        private fun reportShow(adDisplayHelper: AdDisplayHelper, adEcpmInfo: AdEcpmInfo) {
            adDisplayHelper.viewModel.reportAdBehavior(
                groupId = adDisplayHelper.groupId,
                triggerPoint = adDisplayHelper.triggerPoint,
                adBehavior = AdBehavior.AD_SHOW.type,
                packageName = App.context.packageName,
                num = adDisplayHelper.adPosition,
                isPreAd = adDisplayHelper.reportFlag,
                adsInfo = adEcpmInfo
            )
        }
    }
}
