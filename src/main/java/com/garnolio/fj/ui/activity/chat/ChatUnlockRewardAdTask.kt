/*
 * Reward ad task for the chat unlock dialog. After the base close handling, it records a success
 * or failure behavior depending on whether the reward arrived, and only on failure it also calls
 * NewUserGiftManage.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.RewardAdTask
import adprovider.AdProviderApi
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * scene goes to the base as its third argument; ChatUnlockTipListener passes the group id here.
 */
class ChatUnlockRewardAdTask(
    scene: String,
    private val activity: TwoChatActivity,
    viewModel: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog?,
    onResult: (Boolean) -> Unit
) : RewardAdTask(viewModel, sceneId, scene, false, 1, dialog, onResult) {


    /**
     * The base close handling runs first, and isRewardArrived is read only after it.
     */
    override fun onAdClose(provider: AdProviderApi, placement: String) {
        super.onAdClose(provider, placement)
        if (isRewardArrived) {
            activity.activityViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value, "other", "other",
                "续费解锁弹窗", "解锁视频完成", "", "", "首页", ""
            )
            return
        } else {
            // The failure record uses a different trigger and detail label from the success
            // record.
            activity.activityViewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value, "other", "other",
                "续费解锁弹窗", "解锁失败", "", "", "首页", ""
            )
            // Only the failure path offers the new-user gift, tagged "ad_fail_chat".
            NewUserGiftManage.onPayFailed(activity, "ad_fail_chat")
        }
    }


}
