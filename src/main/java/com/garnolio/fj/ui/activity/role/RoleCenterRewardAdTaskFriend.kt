/*
 * Reward-ad unlock task for the friend feed. After the base close handling, it records an
 * unlock-failure behavior event when no reward arrived.
 */
package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdUnlockDialogTask
import adinfo.AdEcpmInfo

/**
 * 朋友圈解锁激励广告任务
 */
class RoleCenterRewardAdTaskFriend(groupId: String, private val activity: RoleCenterActivity, model: AdsViewModel, sceneId: String, dialog: LoadingDialog, function: (Boolean) -> Unit) : AdUnlockDialogTask(
    model,
    sceneId,
    groupId,
    false,
    0,
    dialog,
    function
) {
    /**
     * 广告关闭回调，未领奖时上报解锁失败埋点
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, tip: String?) {
        super.onAdClose(adEcpmInfo, tip)
        if(!isRewardArrived()) {
            // The label joins the activity's AI ad config id and AI name, and a null aiDetails
            // makes the template write "null": config 3 gives "朋友圈解锁失败3-null".
            RoleCenterActivity.viewModelOf(activity).addBehavior(
                BehaviorTrigger.AI_FRIEND_EVENT.value, "other", "userClick", "精选页",
                BehaviorTrigger.AI_FRIEND_EVENT.desc, BehaviorTrigger.AI_FRIEND_EVENT.desc,
                "朋友圈解锁失败${RoleCenterActivity.getAiAdConfigId(activity)}-${activity.aiDetails?.aiName}", "启动页", ""
            )
        }
    }
}
