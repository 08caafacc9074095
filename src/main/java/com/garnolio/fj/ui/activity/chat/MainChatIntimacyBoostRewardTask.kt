package com.garnolio.fj.ui.activity.chat

import adtask.AdUnlockDialogTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Reward unlock task with unlockType 0. Unlike MainChatGiftUnlockRewardTask, it adds no extra close handling.
 */
class MainChatIntimacyBoostRewardTask(
    groupId: String,
    viewModel: AdsViewModel,
    sceneId: String,
    loadingDialog: LoadingDialog,
    onAdResult: (Boolean) -> Unit,

    ) : AdUnlockDialogTask(viewModel, sceneId, groupId, false, 0, loadingDialog, onAdResult)
