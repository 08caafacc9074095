/*
 * Reports the life of one feed ad (request, show, click, close) to AdsViewModel.reportAdBehavior,
 * tagging each report with the same group, trigger point, position and preload flag. Each listener
 * callback ignores a null AdEcpmInfo, overwrites its transId with this instance's uuid and adds
 * hexId when no usable ecpm is present. Because uuid is fixed per instance, every event from one
 * delegate shares one transaction id. requestAd builds a fresh AdEcpmInfo for the request event.
 * Show reports are posted to the main thread handler.
 */
package ad.splash

import adlisteners.FeedAdListener
import adinfo.AdEcpmInfo
import app.ads.AdIdRegistry
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.util.UUID

open class NativeAdDelegate(
    val viewModel: AdsViewModel,
    private val triggerPoint: String,
    private val groupId: String = UuidGenerator.generateHexToken(),
    private val isPreload: Boolean = false,
    private val position: Int = -1,
) : FeedAdListener {

    /**
     * Created once per instance; the transId passed into the callbacks is only logged, never
     * reported.
     */
    private val uuid = UUID.randomUUID().toString()
    private val hexId = UuidGenerator.generateHexId()

    override fun onClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        adEcpmInfo.transId = uuid
        // Null, empty and "0" all count as no price; the check compares strings, so "0" gets hexId
        // but "0.0" does not.
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            adEcpmInfo.hexId = hexId
        }
        AdLogger.d(
            "NativeAdStateDelegate",
            "onClose -> adEcpmInfo: $adEcpmInfo, transId: $transId",
        )
        viewModel.reportAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_CLOSE.type,
            App.context.packageName,
            position,
            isPreload,
            adEcpmInfo
        )

    }

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        adEcpmInfo.transId = uuid
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            adEcpmInfo.hexId = hexId
        }
        AdLogger.d(
            "NativeAdStateDelegate",
            "onAdClick -> adEcpmInfo: $adEcpmInfo, transId: $transId",
        )
        viewModel.reportAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_CLICK.type,
            App.context.packageName,
            position,
            isPreload,
            adEcpmInfo
        )
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        adEcpmInfo.transId = uuid
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            adEcpmInfo.hexId = hexId
        }
        AdLogger.d(
            "NativeAdStateDelegate",
            "onAdShow -> adEcpmInfo: $adEcpmInfo, transId: $transId",
        )
        // The show report runs 100 ms later; the lambda holds a reference to adEcpmInfo, not a
        // copy, so it reports the object's state at that moment.
        MainThreadHandler.handler.postDelayed(
            {
                viewModel.reportAdBehavior(
                    groupId,
                    triggerPoint,
                    AdBehavior.AD_SHOW.type,
                    App.context.packageName,
                    position,
                    isPreload,
                    adEcpmInfo
                )
            },
            100
        )
    }

    fun requestAd() {
        val adEcpmInfo = AdEcpmInfo()
        adEcpmInfo.transId = uuid
        // The request record carries the feed type code and unit id, but no ecpm and no hexId.
        adEcpmInfo.adType = AdType.FEED.code.toString()
        adEcpmInfo.unitId = AdIdRegistry.feedId

        AdLogger.d(
            "NativeAdStateDelegate",
            "onAdRequest -> adEcpmInfo: $adEcpmInfo",
        )
        viewModel.reportAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_REQUEST.type,
            App.context.packageName,
            position,
            isPreload,
            adEcpmInfo
        )
    }
}
