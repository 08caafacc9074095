package com.garnolio.fj.ui.activity

import android.os.Bundle
import ad.splash.RewardAdTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adprovider.AdProviderApi

// 激励视频加载器
class ChatActivityOpenVipRewardTask(
    triggerPoint: String,
    private val activity: ChatActivity,
    private val rewardCount: Int?,
    model: AdsViewModel,
    adPosition: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit,
) : RewardAdTask(model, adPosition, triggerPoint, false, 0, dialog, onResult) {
    /**
     * Only a valid onReward sets this, and this class never clears it. onAdClose reads it, so the
     * count is granted after the ad is dismissed.
     */
    var rewarded = false

    override fun onAdClose(provider: AdProviderApi, providerName: String) {
        super.onAdClose(provider, providerName)
        if (rewarded) {
            // A null rewardCount adds 0. If getVipDialog returns null, nothing is added.
            ChatActivity.getVipDialog(activity)?.addCount(rewardCount ?: 0)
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
