/*
 * A rewarded-ad task that closes a timer dialog once the ad closes, but only if the reward was
 * granted first. onReward records a granted reward in shouldDismiss. onAdClose runs the base
 * handler and then dismisses the dialog when the flag is set. A close without a reward leaves the
 * dialog open.
 */
package com.garnolio.fj.ui.activity

import ad.splash.RewardAdTask
import android.os.Bundle
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.chat.TimerDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adprovider.AdProviderApi

/**
 * 场景列表页奖励广告任务：获得奖励后，关闭广告时关闭计时弹窗
 */
class SceneListRewardTask(
    groupId: String,
    private val timerDialog: TimerDialog,
    model: AdsViewModel,
    triggerPoint: String,
    dialog: LoadingDialog
) : RewardAdTask(
    model,
    triggerPoint,
    groupId,
    false,
    0,
    dialog
) {
    /**
     * Set only in onReward when rewarded is true, and never cleared here.
     */
    var shouldDismiss: Boolean = false
    override fun onAdClose(provider: AdProviderApi, placement: String) {
        super.onAdClose(provider, placement)
        // 关闭广告后再关闭弹窗
        if (shouldDismiss) {
            timerDialog.dismiss()
        }
    }

    override fun onReward(
        provider: AdProviderApi,
        placement: String,
        rewarded: Boolean,
        rewardType: Int,
        extras: Bundle?,
    ) {
        super.onReward(provider, placement, rewarded, rewardType, extras)
        if (rewarded) {
            // 在广告被关闭之后 继续 timerDialog.dismiss
            shouldDismiss = true
        }
    }
}
