package com.garnolio.fj.ui.activity.chat

import android.os.Bundle
import ad.provider.AdEcpmInfo
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask

/**
 * Reward ad task that logs a completed or failed unlock each time the ad closes.
 */
class ThereChatRenewUnlockRewardTask(
    trigger: String,
    countdown: Int,
    private val activity: ThereChatActivity,
    adsViewModel: AdsViewModel,
    mode: String,
    loadingDialog: LoadingDialog,
    onDone: (Boolean) -> Unit
) : RewardAdTask(
    adsViewModel,
    mode,
    trigger,
    false,
    countdown,
    loadingDialog,
    onDone
) {
    /**
     * Only a verified reward sets this; the close handler reads it to choose the log entry.
     */
    var rewardEarned = false

    override fun onAdClose(info: AdEcpmInfo?, slot: String?) {
        // Base close handling runs first, then the result is logged.
        super.onAdClose(info, slot)
        // 广告关闭时按是否已获得奖励记录结果
        if (rewardEarned) {
            activity.viewModel.recordBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other", "other", "续费解锁弹窗", "解锁视频完成", "", "",
                "首页", ""
            )
        } else {
            activity.viewModel.recordBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other", "other", "续费解锁弹窗", "解锁失败", "", "",
                "首页", ""
            )
        }
    }

    override fun onReward(info: AdEcpmInfo?, slot: String?, verify: Boolean, amount: Int, rewardData: Bundle?) {
        super.onReward(info, slot, verify, amount, rewardData)
        // An unverified reward leaves the flag unchanged, so the close is logged as a failure.
        if (verify) {
            rewardEarned = true
        }
    }
}
