/*
 * Runs an ad unlock for a chat group through AdUnlockDialogTask, with the fourth argument fixed to
 * false and the fifth to 1. When the ad closes, it records a completed or failed behaviour event
 * on the chat view model. On failure it also calls NewUserGiftManage.onPayFailed with
 * "ad_fail_chat".
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.AdUnlockDialogTask
import adprovider.AdProviderApi
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class DialogUnlockAdTask(
    groupId: String,
    private val activity: PlotChatActivity,
    viewModel: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog?,
    callback: (Boolean) -> Unit
) : AdUnlockDialogTask(viewModel, sceneId, groupId, false, 1, dialog, callback) {

    override fun onAdClose(provider: AdProviderApi?, placementId: String) {
        super.onAdClose(provider, placementId)
        // The outcome comes from the base class's isRewardArrived, which is checked only after
        // super.onAdClose has run.
        if (isRewardArrived()) {
            PlotChatActivity.getChatViewModel(activity).trackBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "", "",
                "首页", ""
            )
        } else {
            PlotChatActivity.getChatViewModel(activity).trackBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "", "",
                "首页", ""
            )
            // Only the failure path calls onPayFailed.
            NewUserGiftManage.onPayFailed(activity, "ad_fail_chat")
        }
    }
}
