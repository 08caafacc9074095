/*
 * Ad unlock task for the new-task dialog: when the ad closes after a reward, it passes an event ID
 * to dialog.rewardAdComplete.
 */
package com.garnolio.fj.ui.activity

import ad.AdUnlockDialogTask
import adprovider.AdProviderApi
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.NewTaskDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/** 首页奖励广告任务：关闭后若已获得奖励，通过 [NewTaskDialog.rewardAdComplete] 完成任务。 */
class MainRewardAdTask(
    private val dialog: NewTaskDialog,
    model: AdsViewModel,
    uiId: String,
    adScene: String,
    adType: Int,
    loadingDialog: LoadingDialog
) : AdUnlockDialogTask(model, uiId, adScene, false, adType, loadingDialog) {

    override fun onAdClose(adProvider: AdProviderApi?, eventId: String?) {
        super.onAdClose(adProvider, eventId)
        if (!isRewardArrived()) return
        // 优先使用广告回调提供的事件 ID
        val id = adProvider?.getEventId() ?: eventId
        // If the ID from both sources is missing or empty, the task is not completed and no error
        // is shown.
        if (!id.isNullOrEmpty()) dialog.rewardAdComplete(id)
    }
}
