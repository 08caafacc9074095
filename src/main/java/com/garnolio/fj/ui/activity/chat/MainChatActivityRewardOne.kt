/*
 * Rewarded-ad unlock task for the chat screen. It forwards its trigger, source, loading dialog and
 * reply-removal callback to AdUnlockDialogTask, along with the fixed arguments false and 0.
 */
package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask
import adprovider.AdProviderApi

class MainChatActivityRewardOne(
    trigger: String,
    viewModel: AdsViewModel,
    from: String,
    dialog: LoadingDialog,
    removeAiReply: (Boolean) -> Unit
) : AdUnlockDialogTask(viewModel, from, trigger, false, 0, dialog, removeAiReply) {

    override fun onAdClose(ad: AdProviderApi, trigger: String) {
        super.onAdClose(ad, trigger)
        //奖励未到位后续处理
        isRewardArrived()
    }

}
