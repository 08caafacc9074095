/*
 * Runs an ad unlock for a chat group through AdUnlockDialogTask, with a duration chosen by the
 * caller. When the ad closes, it records a completed or failed behaviour event on the chat view
 * model. The outcome depends on its own rewarded flag, not on a query to the base class.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.AdUnlockDialogTask
import adprovider.AdProviderApi
import android.os.Bundle
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class RewardUnlockAdTask(
    groupId: String,
    duration: Int,
    val activity: PlotChatActivity,
    viewModel: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog?,
    callback: (Boolean) -> Unit
) : AdUnlockDialogTask(viewModel, sceneId, groupId, false, duration, dialog, callback) {

    /**
     * Starts false and is set to true only in onReward. Nothing here sets it back to false, so
     * once a verified reward arrives, every later close is recorded as completed.
     */
    var rewarded = false

    override fun onAdClose(provider: AdProviderApi?, placementId: String) {
        super.onAdClose(provider, placementId)
        if (rewarded) {
            PlotChatActivity.getChatViewModel(activity).trackBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "", "",
                "首页", ""
            )
        } else {
            PlotChatActivity.getChatViewModel(activity).trackBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "", "",
                "首页", ""
            )
        }
    }

    override fun onReward(
        provider: AdProviderApi?,
        adId: String,
        verify: Boolean,
        amount: Int,
        extra: Bundle?
    ) {
        super.onReward(provider, adId, verify, amount, extra)
        // An unverified reward leaves the flag as it was. The close then counts as a failure
        // unless an earlier reward was verified.
        if (verify) {
            rewarded = true
        }
    }
}
