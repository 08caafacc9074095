package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ChatUnlockDialog

class PlotChatUnlockListener(
    private val type: Int,
    private val activity: PlotChatActivity,
    private val groupId: String,
    private val sceneId: String
) : ChatUnlockDialog.TipListener {

    override fun onPrimaryAction() {
        // Type 1 opens the VIP screen and type 0 shows an unlock ad; any other type does nothing.
        if (type == 1) {
            activity.startActivity(Intent(activity, VipActivity::class.java))
        } else if (type == 0) {
            val viewModel = PlotChatActivity.getActivityAdsViewModel(activity)
            // This local sceneId shadows the field. The field goes in as the task's groupId and is
            // what gets reported.
            val sceneId = AdTrigger.AI_AGAIN_UNLOCK.value
            val adTask = DialogUnlockAdTask(
                this.sceneId,
                activity,
                viewModel,
                sceneId,
                activity.loadingDialog,
                callback = { success ->
                    reportContinueChat(activity, groupId, this.sceneId, success)
                }
            )
            AdManager.showRewardAd(activity, adTask, false)
        }
    }

    override fun close() {
        // A non-VIP type 0 close shows the arrears notice instead of an interstitial.
        if (type == 0 && !App.isVip()) {
            PlotChatActivity.openArrearsNotice(activity)
        } else {
            val viewModel = PlotChatActivity.getActivityAdsViewModel(activity)
            val sceneId = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            AdManager.showIntersAd(activity, CloseAdShowTask(viewModel, sceneId), App.isVip())
        }
    }

    override fun onAdReady(container: FrameLayout?) {
        val viewModel = PlotChatActivity.getActivityAdsViewModel(activity)
        val sceneId = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
        // Requires a non-null container, because the !! throws otherwise.
        AdManager.showNativeAd(
            activity,
            container!!,
            BottomTipInterstitialTask(viewModel, sceneId),
            App.isVip()
        )
    }

    override fun onConfirm() {
        PlotChatActivity.openPurchaseDialog(activity)
    }

    companion object {
        private fun reportContinueChat(
            activity: PlotChatActivity,
            groupId: String,
            sceneId: String,
            success: Boolean
        ) {
            val chatViewModel = PlotChatActivity.getChatViewModel(activity)
            chatViewModel.trackContinue(groupId, "continue", sceneId, "continue_chat")
        }
    }
}
