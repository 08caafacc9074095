package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdUnlockDialogTask

/**
 * Uses the base close handling unchanged and only fixes the false and 0 arguments.
 */
class SquareFragmentCreateSceneRewardAdTask(
    model: AdsViewModel,
    triggerPoint: String,
    groupId: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : AdUnlockDialogTask(
    model, triggerPoint, groupId, false, 0, dialog, function
) {
}
