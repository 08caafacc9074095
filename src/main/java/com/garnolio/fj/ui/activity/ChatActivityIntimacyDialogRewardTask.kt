package com.garnolio.fj.ui.activity

import android.os.Bundle
import ad.splash.RewardAdTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adprovider.AdProviderApi

// 激励视频加载器
class ChatActivityIntimacyDialogRewardTask(
    triggerPoint: String,
    private val activity: ChatActivity,
    model: AdsViewModel,
    adPosition: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit,
) : RewardAdTask(model, adPosition, triggerPoint, false, 0, dialog, onResult) {
    /**
     * Only a valid onReward sets this. onAdClose reads it to grant the reward after dismissal.
     */
    var rewarded = false

    override fun onAdClose(provider: AdProviderApi, providerName: String) {
        super.onAdClose(provider, providerName)
        if (rewarded) {
            // A close without a valid reward skips both steps. The activity applies the pending
            // intimacy increase later.
            activity.pendingAddIntimacy = true
            activity.chatViewModel.recordReward(activity.aiAdConfigId, "reward_video")
        }
    }

    override fun onReward(
        provider: AdProviderApi,
        providerName: String,
        isRewardValid: Boolean,
        rewardType: Int,
        rewardBundle: Bundle,
    ) {
        super.onReward(provider, providerName, isRewardValid, rewardType, rewardBundle)
        if (isRewardValid) rewarded = true
    }
}
