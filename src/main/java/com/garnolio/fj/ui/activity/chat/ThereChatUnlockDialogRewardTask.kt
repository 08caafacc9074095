package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask
import ad.provider.AdEcpmInfo

/**
 * Logs like the 21b task but reads the base isRewardArrived flag, and its countdown is fixed at 1.
 */
class ThereChatUnlockDialogRewardTask(
    trigger: String,
    private val activity: ThereChatActivity,
    adsViewModel: AdsViewModel,
    mode: String,
    loadingDialog: LoadingDialog,
    onDone: (Boolean) -> Unit
) : RewardAdTask(
    adsViewModel,
    mode,
    trigger,
    false,
    1,
    loadingDialog,
    onDone
) {
    override fun onAdClose(info: AdEcpmInfo?, slot: String?) {
        super.onAdClose(info, slot)
        // 广告关闭时按是否已获得奖励记录结果
        if (isRewardArrived) {
            activity.viewModel.recordBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other", "other", "续费解锁弹窗", "解锁视频完成", "", "",
                "首页", ""
            )
        } else {
            activity.viewModel.recordBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other", "other", "续费解锁弹窗", "解锁失败", "", "",
                "首页", ""
            )
            // Only when no reward arrived, the new-user gift is offered under source ad_fail_chat.
            NewUserGiftManage.onPayFailed(activity, "ad_fail_chat")
        }
    }
}
