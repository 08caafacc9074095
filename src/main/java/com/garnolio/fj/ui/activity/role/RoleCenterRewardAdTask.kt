package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask

/**
 * 亲密度说明激励视频广告任务
 */
class RoleCenterRewardAdTask(groupId: String, model: AdsViewModel, sceneId: String, dialog: LoadingDialog, function: (Boolean) -> Unit) : AdUnlockDialogTask(
    model,
    sceneId,
    groupId,
    false,
    0,
    dialog,
    function
)
