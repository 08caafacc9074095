/*
 * Runs the reward ad that unlocks a group chat, and after the ad closes it reports to the chat
 * view model whether the reward arrived. Most arguments pass straight to RewardAdTask, along with
 * two fixed values, false and 1. Only onAdClose is overridden.
 */
package com.garnolio.fj.ui.activity.chat

import ad.model.AdEcpmInfo
import ad.splash.RewardAdTask
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatUnlockRewardTask(
    scene: String,
    private val activity: GroupChatActivity,
    model: AdsViewModel,
    trigger: String,
    loadingDialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdTask(
    model,
    trigger,
    scene,
    false,
    1,
    loadingDialog,
    function
) {
    override fun onAdClose(ecpm: AdEcpmInfo?, trigger: String?) {
        // The base close handling runs first, and then only isRewardArrived decides which
        // outcome is reported.
        super.onAdClose(ecpm, trigger)
        if (!isRewardArrived) {
            activity.getChatViewModel().reportBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "",
                "",
                "首页",
                ""
            )
            // A missed reward is also passed to NewUserGiftManage as a failed payment tagged
            // ad_fail_chat.
            NewUserGiftManage.onPayFailed(activity, "ad_fail_chat")
        } else {
            // A granted reward is reported under the completion trigger, with the same fields as
            // the failure report apart from the trigger and the outcome text.
            activity.getChatViewModel().reportBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                ""
            )
        }
    }
}
