package com.garnolio.fj.ui.activity.chat

import adprovider.AdProviderApi
import adtask.AdUnlockDialogTask
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Gift unlock by reward video, unlockType 0. Only a video closed without the reward is logged
 * here.
 */
class MainChatGiftUnlockRewardTask(
    groupId: String,
    val activity: MainChatActivity,
    val giftData: GiftData,
    viewModel: AdsViewModel,
    sceneId: String,
    loadingDialog: LoadingDialog,
    onAdResult: (Boolean) -> Unit,

    ) : AdUnlockDialogTask(viewModel, sceneId, groupId, false, 0, loadingDialog, onAdResult) {
    override fun onAdClose(provider: AdProviderApi, requestId: String) {
        super.onAdClose(provider, requestId)

        // Report a gift unlock whose video was not watched to the end
        if (!isRewardArrived()) {
            // The label embeds the aiDetails id and name. If aiDetails is null, both appear as the
            // text "null".
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_GIFT_SHOW.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_GIFT_SHOW.desc,
                BehaviorTrigger.AI_GIFT_SHOW.desc,
                "解锁失败-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}-${giftData.giftName}",
                "首页",
                "",
            )
        }
    }
}
