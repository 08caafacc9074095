/*
 * Rewarded-ad unlock task for a gift on the chat screen. When the ad closes and no reward has
 * arrived, it logs a punishment-game unlock failure through the activity's chat view model.
 */
package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask
import adprovider.AdProviderApi

class MainChatActivityGiftReward(
    trigger: String,
    private val activity: MainChatActivity,
    private val data: GiftData,
    viewModel: AdsViewModel,
    from: String,
    dialog: LoadingDialog,
    removeAiReply: (Boolean) -> Unit
) : AdUnlockDialogTask(viewModel, from, trigger, false, 0, dialog, removeAiReply) {

    override fun onAdClose(ad: AdProviderApi, trigger: String) {
        // The base close handling runs first, and the reward check follows it.
        super.onAdClose(ad, trigger)
        //奖励未到位后续处理
        if (!isRewardArrived()) activity.apply {
            // The label joins the AI id, the AI name and the gift name. For example, id 7, name
            // Mia and gift Rose give 惩罚游戏解锁失败-7-Mia-Rose. If aiDetails is null, both of its fields
            // appear as null.
            chatViewModel.addBehavior(
                BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                "惩罚游戏解锁失败-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                "首页",
                ""
            )
        }
    }
}
