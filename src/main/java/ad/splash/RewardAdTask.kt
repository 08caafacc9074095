/*
 * Drives one rewarded-ad attempt from request to close. requestRewardAd shows the loading dialog,
 * arms a 15-second main-thread timeout and reports AD_REQUEST. The SDK callbacks then cancel that
 * timeout and dismiss the dialog on a load error, video error, show, skip or close. The show,
 * click, reward and close callbacks stamp each incoming AdEcpmInfo with this instance's ids before
 * reporting through AdsViewModel. State lives on the instance and is reused if requestRewardAd is
 * called again.
 */
package ad.splash

import adinfo.AdEcpmInfo
import adlisteners.RewardAdListener2
import adprovider.AdProviderApi
import android.app.Dialog
import android.os.Bundle
import app.ads.AdIdRegistry
import app.ads.IntersTimer
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdBehavior
import com.garnolio.fj.common.enum_.AdType
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.util.UUID

/**
 * Listener for one rewarded-ad flow. Every event it reports shares groupId, triggerPoint, sceneId
 * and autoRetry, and groupId defaults to a new random token for each instance. After its own
 * handling of a close or a reward it calls the provider forms onAdClose(AdProviderApi, String) and
 * onReward(AdProviderApi, ...) of RewardAdListener2 with the current provider, for subclasses.
 */
open class RewardAdTask(
    val viewModel: AdsViewModel,
    private val triggerPoint: String,
    private val groupId: String = UuidGenerator.generateHexToken(),
    private val autoRetry: Boolean = false,
    private val sceneId: Int = -1,
    private val loadingDialog: Dialog?,
    private val rewardCallback: (Boolean) -> Unit = {}
) : RewardAdListener2 {

    private val TAG = "RewardAdStateDelegate"
    // Created once per instance, so every request made through the same task carries this id
    // unless a caller reassigns it.
    var adUniqueId = UUID.randomUUID().toString()
    // Fixed per instance. It is written only into infos whose ecpm is null, empty or "0".
    private val placementId = UuidGenerator.generateHexId()
    private val timeoutMillis = 15000L
    // If nothing calls cancelTimeout within timeoutMillis, the main handler runs this. It goes
    // through onAdLoadError, so to the user a timeout looks exactly like a load failure: the
    // dialog closes and the error tip shows.
    private val timeoutRunnable = Runnable {
        AdLogger.d(TAG, "ad request timeout -> no callback in ${timeoutMillis}ms")
        onAdLoadError(-1, "ad request timeout")
    }

    // Reset on each request and set only by onReward with a valid reward. onAdClose reads it to
    // choose between an AD_CLOSE upload with rewardCallback and an AD_SKIP report. The JVM getter
    // is named rewardArrived so that AdUnlockDialogTask can offer isRewardArrived() as a function.
    @get:JvmName("rewardArrived")
    @set:JvmName("rewardArrived")
    var isRewardArrived: Boolean = false

    // Reached from the SDK or from timeoutRunnable. Cancelling first keeps a real error from being
    // followed by a second, timeout-driven tip.
    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        AdLogger.d(TAG, "onAdLoadError -> errorCode: $errorCode, errorMsg: $errorMsg")
        cancelTimeout()
        loadingDialog?.dismiss()
        showAdLoadErrorTip()
        // Only in debug builds is IntersTimer restarted here, after requestRewardAd stopped it.
        if (App.isDebugMode()) {
            IntersTimer.start3()
        }
    }

    // Open so subclasses can swap the toast shown on load failure or timeout.
    open fun showAdLoadErrorTip() {
        ToastUtil.showTopToast("广告获取失败，请稍后重试！")
    }

    open fun showNotRewardedTip() {
        ToastUtil.showTopToast("广告未看完，暂时无法获取福利，请完整观看广告")
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        cancelTimeout()
        loadingDialog?.dismiss()
        if (App.isDebugMode()) {
            IntersTimer.start3()
        }
        // A close without ad info reports nothing and only forwards to the provider form.
        if (adEcpmInfo == null) {
            notifyProviderClose(transId)
            return
        }
        AdLogger.d(TAG, "onAdClose ->isRewardArrived: $isRewardArrived, adEcpmInfo: $adEcpmInfo, transId: $transId, ")
        adEcpmInfo.uniqueId = adUniqueId
        // The same ecpm check repeats in each stamping callback. For example, ecpm "" or "0" gets
        // placementId, while "12.5" is left as it is.
        if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
            adEcpmInfo.placementId = placementId
        }
        // The decision depends on onReward having already arrived. A valid reward delivered after
        // the close would be reported as AD_SKIP.
        if (isRewardArrived) {
            ToastUtil.showTopToast("观看完成，福利已发放，请查收✨")
            viewModel.uploadAdBehavior(
                groupId,
                triggerPoint,
                AdBehavior.AD_CLOSE.type,
                App.getContext().packageName,
                sceneId,
                autoRetry,
                adEcpmInfo,
                rewardCallback
            )
        } else {
            showNotRewardedTip()
            viewModel.reportAdBehavior(
                groupId,
                triggerPoint,
                AdBehavior.AD_SKIP.type,
                App.getContext().packageName,
                sceneId,
                autoRetry,
                adEcpmInfo
            )
        }
        // The forward comes after the upload or report has been started, so subclasses see the
        // close last.
        notifyProviderClose(transId)
    }

    /**
     * Hands the close on to the provider form of onAdClose, which subclasses override; by then
     * this task has done its own close handling.
     */
    private fun notifyProviderClose(transId: String?) {
        AdProviderApi.current?.let { onAdClose(it, transId.orEmpty()) }
    }

    // Video errors produce no behaviour report; they only stop the timeout and the dialog.
    override fun onVideoError(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        AdLogger.d(TAG, "onVideoError -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        cancelTimeout()
        loadingDialog?.dismiss()
    }

    // Log only. Completion does not set isRewardArrived; only a valid onReward does.
    override fun onVideoComplete(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        AdLogger.d(TAG, "onVideoComplete -> adEcpmInfo: $adEcpmInfo, transId: $transId")
    }

    // A click with null info is ignored completely, with no log and no report.
    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        if (adEcpmInfo != null) {
            AdLogger.d(TAG, "onAdClick -> adEcpmInfo: $adEcpmInfo ")
            adEcpmInfo.uniqueId = adUniqueId
            if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
                adEcpmInfo.placementId = placementId
            }
            viewModel.reportAdBehavior(
                groupId,
                triggerPoint,
                AdBehavior.AD_CLICK.type,
                App.getContext().packageName,
                sceneId,
                autoRetry,
                adEcpmInfo
            )
        }
    }

    fun requestRewardAd() {
        IntersTimer.stop()
        loadingDialog?.show()
        // Cleared so that a reward from an earlier request on this instance cannot make the next
        // close count as rewarded.
        isRewardArrived = false
        // Removing before posting keeps at most one pending timeout when requestRewardAd is called
        // twice in a row.
        MainThreadHandler.getMainHandler().removeCallbacks(timeoutRunnable)
        MainThreadHandler.getMainHandler().postDelayed(timeoutRunnable, timeoutMillis)
        // The request info has no ecpm and no placementId, only the id, type and code id.
        val adEcpmInfo = AdEcpmInfo().apply {
            uniqueId = adUniqueId
            adType = AdType.REWARDED.code.toString()
            codeId = AdIdRegistry.rewardId
        }
        AdLogger.d(TAG, "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        ToastUtil.showTopToast("按照提示完成任务，用心完成，即可领取福利哦~")
        viewModel.reportAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_REQUEST.type,
            App.getContext().packageName,
            sceneId,
            autoRetry,
            adEcpmInfo
        )
    }

    // A null info skips both the stamping and the flag, yet the provider form is still called. An
    // invalid reward leaves the flag as it was rather than clearing it.
    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        if (adEcpmInfo != null) {
            AdLogger.d(
                TAG,
                "onReward -> adEcpmInfo: $adEcpmInfo, transId: $transId, isRewardValid: $isRewardValid, rewardType: $rewardType, extraInfo: $extraInfo"
            )
            adEcpmInfo.uniqueId = adUniqueId
            if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
                adEcpmInfo.placementId = placementId
            }
            if (isRewardValid) {
                isRewardArrived = true
            }
        }
        // Then the provider form of onReward, which subclasses override, hears the same reward.
        AdProviderApi.current?.let { onReward(it, transId.orEmpty(), isRewardValid, rewardType, extraInfo ?: Bundle()) }
    }

    // Showing counts as a response, so it stops the timeout. Shows with null info are ignored.
    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        if (adEcpmInfo != null) {
            AdLogger.d(TAG, "onAdShow -> adEcpmInfo: $adEcpmInfo, transId: $transId")
            cancelTimeout()
            loadingDialog?.dismiss()
            adEcpmInfo.uniqueId = adUniqueId
            if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
                adEcpmInfo.placementId = placementId
            }
            // AD_SHOW goes out 100 ms later on the main thread with the same object, so any field
            // set on it before then is included.
            MainThreadHandler.getMainHandler().postDelayed({
                reportAdShow(adEcpmInfo)
            }, 100)
        }
    }

    // A skip sends no report and does not touch isRewardArrived; onAdClose decides later between
    // close and skip.
    override fun onSkippedVideo(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        if (adEcpmInfo != null) {
            AdLogger.d(TAG, "onSkippedVideo -> adEcpmInfo: $adEcpmInfo, transId: $transId")
            cancelTimeout()
            loadingDialog?.dismiss()
            adEcpmInfo.uniqueId = adUniqueId
            if (adEcpmInfo.ecpm.isNullOrEmpty() || adEcpmInfo.ecpm == "0") {
                adEcpmInfo.placementId = placementId
            }
        }
    }

    private fun reportAdShow(adEcpmInfo: AdEcpmInfo) {
        viewModel.reportAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_SHOW.type,
            App.getContext().packageName,
            sceneId,
            autoRetry,
            adEcpmInfo
        )
    }

    // Public so callers can stop the timeout themselves. Removing a runnable that is not pending
    // does nothing.
    fun cancelTimeout() {
        MainThreadHandler.getMainHandler().removeCallbacks(timeoutRunnable)
    }
}
