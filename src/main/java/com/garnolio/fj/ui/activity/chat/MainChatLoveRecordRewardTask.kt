package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask
import adprovider.AdProviderApi

class MainChatLoveRecordRewardTask(
    triggerPoint: String,
    private val activity: MainChatActivity,
    chatViewModel: AdsViewModel,
    placement: String,
    dialog: LoadingDialog,
    rewardArrived: (Boolean) -> Unit,
) : RewardAdTask(chatViewModel, placement, triggerPoint, false, 0, dialog, rewardArrived) {
    /**
     * Base close handling runs first. Only a close without a reward is logged, as a failed unlock.
     */
    override fun onAdClose(ad: AdProviderApi, action: String) {
        super.onAdClose(ad, action)
        if (!isRewardArrived) {
            // A null aiDetails prints as "null" in the template. If both id and name are missing,
            // the key ends in "-null-null".
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                "恋爱记录解锁失败-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页", ""
            )
        }
    }
}
