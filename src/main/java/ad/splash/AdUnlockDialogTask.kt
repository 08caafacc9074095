package ad.splash

import android.app.Dialog
import app.ads.UuidGenerator
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * A rewarded ad that unlocks something: a [RewardAdTask] whose subclasses ask [isRewardArrived]
 * after the close. The unlock itself is granted by the server: rewardCallback hears true once it
 * answers the AD_CLOSE report of a fully watched ad with "true".
 */
open class AdUnlockDialogTask(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String = UuidGenerator.generateHexToken(),
    autoRetry: Boolean = false,
    sceneId: Int = -1,
    loadingDialog: Dialog?,
    rewardCallback: (Boolean) -> Unit = {}
) : RewardAdTask(viewModel, triggerPoint, groupId, autoRetry, sceneId, loadingDialog, rewardCallback) {

    /** Whether a valid reward arrived during the current ad (see [RewardAdTask.isRewardArrived]). */
    fun isRewardArrived(): Boolean = isRewardArrived
}
