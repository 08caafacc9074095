/*
 * Runs a reward ad through RewardAdTask and, when the ad closes, records either a completion or a
 * failure behavior on the activity's chat view model. The choice depends on whether a granted
 * reward was seen first. onReward must run before onAdClose for the reward to count. The base
 * class still gets every callback before this class adds its own step.
 */
package com.garnolio.fj.ui.activity.chat

import android.os.Bundle
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask
import adprovider.AdProviderApi

class ChatRenewAdsDialogTask(
    triggerPoint: String,
    showTimes: Int,
    private val activity: MainChatActivity,
    chatViewModel: AdsViewModel,
    placement: String,
    dialog: LoadingDialog,
    rewardArrived: (Boolean) -> Unit,
) : RewardAdTask(chatViewModel, placement, triggerPoint, false, showTimes, dialog, rewardArrived) {
    /**
     * Only onReward sets this flag, and nothing here resets it, so a reused instance keeps
     * reporting completion.
     */
    var rewardArrived4 = false

    override fun onReward(
        ad: AdProviderApi,
        source: String,
        isReward: Boolean,
        currentTimes: Int,
        rewardVerifyData: Bundle?
    ) {
        super.onReward(ad, source, isReward, currentTimes, rewardVerifyData)

        if (isReward) {
            rewardArrived4 = true
        }
    }

    override fun onAdClose(ad: AdProviderApi, action: String) {
        super.onAdClose(ad, action)
        if (rewardArrived4) {
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页", ""
            )
            return
        }

        // Reached when no onReward call with isReward true came before the close.
        activity.chatViewModel.addBehavior(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
            "other",
            "other",
            "续费解锁弹窗",
            "解锁失败",
            "",
            "",
            "首页", ""
        )
    }
}
