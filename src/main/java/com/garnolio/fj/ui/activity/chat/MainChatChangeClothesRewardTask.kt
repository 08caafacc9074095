package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask

/**
 * Passes placement before triggerPoint to the base class, the reverse of this constructor's order,
 * with false and a show count of 0.
 */
class MainChatChangeClothesRewardTask(
    triggerPoint: String,
    chatViewModel: AdsViewModel,
    placement: String,
    dialog: LoadingDialog,
    rewardArrived: (Boolean) -> Unit,
) : RewardAdTask(chatViewModel, placement, triggerPoint, false, 0, dialog, rewardArrived) {
}
