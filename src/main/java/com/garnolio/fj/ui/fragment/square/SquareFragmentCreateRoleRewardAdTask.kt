package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdUnlockDialogTask
import adprovider.AdProviderApi

/**
 * Holds the fragment so its square view model can be reached when the ad closes.
 */
class SquareFragmentCreateRoleRewardAdTask(
    private val fragment: SquareFragment,
    model: AdsViewModel, triggerPoint: String, groupId: String, dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : AdUnlockDialogTask(
    model, triggerPoint, groupId, false, 0, dialog, function
) {

    override fun onAdClose(adProvider: AdProviderApi, triggerPoint: String) {
        super.onAdClose(adProvider, triggerPoint)
        // After the base close handling, the failed role unlock is logged only when no reward
        // arrived.
        if (!isRewardArrived()) {
            SquareFragment.getSquareViewModel(fragment).apply {
                BehaviorTrigger.AI_SQUARE_EVENT.let {
                    addBehavior(
                        it.value, "other", "other", "广场页面", it.desc,
                        it.desc, "自创角色解锁失败", "首页", ""
                    )
                }
            }
        }
    }
}
