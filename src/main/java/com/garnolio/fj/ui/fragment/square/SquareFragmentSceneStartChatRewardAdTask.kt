package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdUnlockDialogTask

/**
 * Same shape as SquareFragmentSceneRoleUnlockRewardAdTask, used as its own type on the scene confirm path.
 */
class SquareFragmentSceneStartChatRewardAdTask(
    groupId: String,
    model: AdsViewModel,
    triggerPoint: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : AdUnlockDialogTask(
    model, triggerPoint, groupId, false, 0, dialog, function
)
