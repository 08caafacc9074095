package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask
import kotlin.jvm.internal.Ref
import adprovider.AdProviderApi

class MainChatChangeModeRewardTask(
    triggerPoint: String,
    private val activity: MainChatActivity,
    private val modelType: Int,
    private val tipDialog: Ref.ObjectRef<TipDialog2>,
    chatViewModel: AdsViewModel,
    placement: String,
    dialog: LoadingDialog,
    rewardArrived: (Boolean) -> Unit,
) : RewardAdTask(chatViewModel, placement, triggerPoint, false, 0, dialog, rewardArrived) {
    /**
     * Base close handling runs first. A close without a reward logs the failure and then updates
     * the tip dialog.
     */
    override fun onAdClose(ad: AdProviderApi, action: String) {
        super.onAdClose(ad, action)
        if (!isRewardArrived) {
            // modelType 2 and 3 append a label. Any other value, for example 5, leaves the key
            // ending in a bare "-".
            activity.chatViewModel.addBehavior(
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                "解锁失败-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}-${
                    when (modelType) {
                        2 -> {
                            "无限制"
                        }

                        3 -> {
                            "爱意"
                        }

                        else -> {
                            ""
                        }
                    }
                }",
                "首页", ""
            )
            // The ref is read when the ad closes, so the update goes to whichever dialog the ref
            // holds at that moment.
            tipDialog.element.lookAdsAdd()
        }
    }
}
