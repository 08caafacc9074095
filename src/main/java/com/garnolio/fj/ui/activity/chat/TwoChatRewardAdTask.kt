package com.garnolio.fj.ui.activity.chat

import android.os.Bundle
import ad.splash.RewardAdTask
import adprovider.AdProviderApi
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Reward ad task for chat that logs a completion behavior on close if any reward callback reported
 * rewarded, and a failure behavior otherwise.
 */
class TwoChatRewardAdTask(
    scene: String,
    timeoutMillis: Int,
    private val activity: TwoChatActivity,
    viewModel: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog?,
    onResult: (Boolean) -> Unit
) : RewardAdTask(viewModel, sceneId, scene, false, timeoutMillis, dialog, onResult) {

    /**
     * Stays true once set; a later unrewarded onReward call does not clear it.
     */
    var rewardArrived = false
    override fun onAdClose(provider: AdProviderApi, placement: String) {
        super.onAdClose(provider, placement)
        if (rewardArrived) {
            activity.activityViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value, "other", "other",
                "续费解锁弹窗", "解锁视频完成", "", "", "首页", ""
            )
            return
        } else {
            activity.activityViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value, "other", "other",
                "续费解锁弹窗", "解锁失败", "", "", "首页", ""
            )
        }

    }

    override fun onReward(
        provider: AdProviderApi,
        placement: String,
        rewarded: Boolean,
        amount: Int,
        msg: Bundle?
    ) {
        // Super runs first so base bookkeeping happens before the local flag changes.
        super.onReward(provider, placement, rewarded, amount, msg)
        if(rewarded){
            rewardArrived = true
        }
    }
}
