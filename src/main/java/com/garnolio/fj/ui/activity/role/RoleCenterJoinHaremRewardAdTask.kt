package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask

/**
 * 激励广告任务
 */
class RoleCenterJoinHaremRewardAdTask(groupId: String, model: AdsViewModel, sceneId: String, dialog: LoadingDialog, function: (Boolean) -> Unit) : AdUnlockDialogTask(
    model,
    sceneId,
    groupId,
    false,
    1,
    dialog,
    function
)
