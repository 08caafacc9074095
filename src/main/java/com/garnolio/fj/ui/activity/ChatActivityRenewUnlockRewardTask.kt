package com.garnolio.fj.ui.activity

import android.os.Bundle
import ad.splash.RewardAdTask
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adprovider.AdProviderApi

// 激励视频加载器
class ChatActivityRenewUnlockRewardTask(
    triggerPoint: String,
    rewardType: Int,
    private val activity: ChatActivity,
    model: AdsViewModel,
    adPosition: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit,
) : RewardAdTask(model, adPosition, triggerPoint, false, rewardType, dialog, onResult) {
    /**
     * Only a valid onReward sets this. onAdClose reads it to choose which outcome to track.
     */
    var rewarded = false

    /**
     * Every close is tracked exactly once per call. It counts as completion if a valid reward
     * arrived first, otherwise as failure, including a skip before any reward.
     */
    override fun onAdClose(provider: AdProviderApi, providerName: String) {
        super.onAdClose(provider, providerName)
        if (rewarded) {
            activity.chatViewModel.trackBehavior(
                eventAction = BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                actionObjectType = "other",
                actionObject = "other",
                actionObjectName = "续费解锁弹窗",
                actionResult = "解锁视频完成",
                aiMemberId = "",
                aiGroupName = "",
                pageTitle = "首页",
                pageExtra = ""
            )
        } else {
            activity.chatViewModel.trackBehavior(
                eventAction = BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                actionObjectType = "other",
                actionObject = "other",
                actionObjectName = "续费解锁弹窗",
                actionResult = "解锁失败",
                aiMemberId = "",
                aiGroupName = "",
                pageTitle = "首页",
                pageExtra = ""
            )
        }
    }


    /**
     * Inside this method, rewardType is the callback's argument, not the constructor value passed
     * to the base.
     */
    override fun onReward(
        provider: AdProviderApi,
        providerName: String,
        isRewardValid: Boolean,
        rewardType: Int,
        rewardBundle: Bundle,
    ) {
        super.onReward(provider, providerName, isRewardValid, rewardType, rewardBundle)
        // An invalid reward leaves the flag as it was, so an earlier valid reward still counts.
        if (isRewardValid) rewarded = true
    }
}
