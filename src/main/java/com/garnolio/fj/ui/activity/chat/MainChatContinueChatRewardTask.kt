package com.garnolio.fj.ui.activity.chat

import adprovider.AdProviderApi
import adtask.AdUnlockDialogTask
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Reward unlock task with unlockType 1. On close it logs whether the renewal video finished, and
 * offers the new-user gift if it did not.
 */
class MainChatContinueChatRewardTask(
    groupId: String,
    val activity: MainChatActivity,
    viewModel: AdsViewModel,
    sceneId: String,
    loadingDialog: LoadingDialog,
    onAdResult: (Boolean) -> Unit,

    ) : AdUnlockDialogTask(viewModel, sceneId, groupId, false, 1, loadingDialog, onAdResult) {
    /**
     * Runs the base close handling first, then reports the outcome.
     */
    override fun onAdClose(provider: AdProviderApi, requestId: String) {
        super.onAdClose(provider, requestId)

        // Report whether the renewal unlock video was completed
        if (isRewardArrived()) {
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                "",
            )
        } else {
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "",
                "",
                "首页",
                "",
            )
            // This runs only on the failure branch: closing the video without a reward offers the
            // new-user gift, tagged "ad_fail_chat".
            NewUserGiftManage.onPayFailed(activity, "ad_fail_chat")
        }
    }
}
