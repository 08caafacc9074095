package com.garnolio.fj.ui.activity

import android.os.Bundle
import ad.splash.RewardAdTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.chat.RetainDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import kotlin.jvm.internal.Ref
import adprovider.AdProviderApi

// 激励视频加载器
class ChatActivityRetainRewardTask(
    triggerPoint: String,
    private val retainDialogRef: Ref.ObjectRef<RetainDialog>,
    model: AdsViewModel,
    adPosition: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit,
) : RewardAdTask(model, adPosition, triggerPoint, false, 0, dialog, onResult) {
    /**
     * Only a valid onReward sets this. onAdClose reads it to decide whether to dismiss.
     */
    var rewarded = false

    override fun onAdClose(provider: AdProviderApi, providerName: String) {
        super.onAdClose(provider, providerName)
        if (rewarded) {
            // element is read only at close time, so it must hold the dialog by then. Without a
            // valid reward, the retain dialog stays open.
            retainDialogRef.element.dismiss()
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
