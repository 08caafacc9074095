/*
 * Runs a rewarded video ad for a chat screen and unlocks content only when the ad closes after a
 * granted reward. onReward records a successful status in a flag, and onAdClose reads that flag
 * after the base handling and then calls the chat view model's unlock.
 */
package com.garnolio.fj.ui.activity

import android.os.Bundle
import ad.splash.RewardAdTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adinfo.AdEcpmInfo

class RewardVideoTask(
    placementIdName: String,
    val activity: ChatActivity,
    adsViewModel: AdsViewModel,
    placementId: String,
    dialogInstance: LoadingDialog,
    onShowListener: (Boolean) -> Unit
) : RewardAdTask(
    adsViewModel,
    placementId,
    placementIdName,
    false,
    0,
    dialogInstance,
    onShowListener,
) {
    /**
     * Stays true once any reward succeeds, because a later false status does not clear it.
     */
    var isRewardSuccess: Boolean = false

    override fun onAdClose(data: AdEcpmInfo?, provider: String?) {
        super.onAdClose(data, provider)
        val isSuccess = isRewardSuccess
        if (isSuccess) {
            activity.chatViewModel.unlockWithReward(activity.aiAdConfigId, "reward_video")
        }
    }

    override fun onReward(
        data: AdEcpmInfo?,
        provider: String?,
        status: Boolean,
        time: Int,
        extra: Bundle?
    ) {
        super.onReward(data, provider, status, time, extra)
        if (status) {
            isRewardSuccess = true
        }
    }
}
