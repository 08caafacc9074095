/*
 * Reward-ad unlock task built from a group id, scene id and loading dialog, whose close handler
 * runs the base handling and then calls isRewardArrived.
 */
package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask
import adinfo.AdEcpmInfo

/**
 * 激励广告任务，关闭时检查奖励是否到达
 */
class RoleCenterRewardAdTaskWithArrival(groupId: String, model: AdsViewModel, sceneId: String, dialog: LoadingDialog, function: (Boolean) -> Unit) : AdUnlockDialogTask(
    model,
    sceneId,
    groupId,
    false,
    0,
    dialog,
    function
) {
    /**
     * 广告关闭回调
     */
    override fun onAdClose(ad: AdEcpmInfo?, tip: String?) {
        // The base handling runs before the reward state is read.
        super.onAdClose(ad, tip)
        isRewardArrived()
    }
}
