package com.garnolio.fj.ui.activity.chat

import ad.model.AdEcpmInfo
import ad.splash.RewardAdTask
import android.os.Bundle
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Reward task whose reward type comes from the caller. It tracks arrival itself in rewardArrived3.
 */
class GroupChatRenewUnlockRewardTask(
    scene: String,
    type: Int,
    private val activity: GroupChatActivity,
    model: AdsViewModel,
    trigger: String,
    loadingDialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdTask(
    model,
    trigger,
    scene,
    false,
    type,
    loadingDialog,
    function
) {
    /**
     * Set by any onReward with arrived true and never reset, so one arrival marks the whole task
     * as rewarded.
     */
    var rewardArrived3 = false
    override fun onAdClose(ecpm: AdEcpmInfo?, trigger: String?) {
        super.onAdClose(ecpm, trigger)
        // The outcome depends on onReward arriving before close. A reward that comes after close
        // has already been reported as a failure.
        if (!rewardArrived3) {
            activity.getChatViewModel().reportBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "",
                "",
                "首页",
                ""
            )
        } else {
            activity.getChatViewModel().reportBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                ""
            )
        }
    }

    override fun onReward(
        ecpm: AdEcpmInfo?,
        rewardType: String?,
        arrived: Boolean,
        rewardAmount: Int,
        errorInfo: Bundle?
    ) {
        super.onReward(ecpm, rewardType, arrived, rewardAmount, errorInfo)
        if (arrived) {
            rewardArrived3 = true
        }
    }
}
