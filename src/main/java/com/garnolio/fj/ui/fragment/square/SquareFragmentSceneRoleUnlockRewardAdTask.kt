package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdUnlockDialogTask

/**
 * Base unlock task with no changes; here groupId comes first in the constructor, unlike in the
 * base call.
 */
class SquareFragmentSceneRoleUnlockRewardAdTask(
    groupId: String,
    model: AdsViewModel,
    triggerPoint: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : AdUnlockDialogTask(
    model, triggerPoint, groupId, false, 0, dialog, function
)
