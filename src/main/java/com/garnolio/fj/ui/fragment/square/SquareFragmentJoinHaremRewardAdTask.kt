package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdUnlockDialogTask
import adprovider.AdProviderApi

/**
 * Reward-ad unlock task that passes false and 0 as the fixed base arguments and adds close
 * handling.
 */
class SquareFragmentJoinHaremRewardAdTask(
    groupId: String,
    model: AdsViewModel,
    triggerPoint: String,
    loadingDialog: LoadingDialog,
    function: (Boolean) -> Unit
) : AdUnlockDialogTask(
    model, triggerPoint, groupId, false, 0, loadingDialog, function
) {

    override fun onAdClose(adProvider: AdProviderApi, triggerPoint: String) {
        // The base close handling runs before the reward flag is queried.
        super.onAdClose(adProvider, triggerPoint)
        isRewardArrived()
    }
}
