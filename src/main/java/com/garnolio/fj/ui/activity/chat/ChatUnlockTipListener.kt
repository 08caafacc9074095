/*
 * Handles the chat unlock dialog's callbacks for TwoChatActivity and branches on dialogType. With
 * type 0, closing a dialog for a non-VIP user opens the arrears dialog instead of an interstitial,
 * and the primary action plays a reward ad for groupId. When that task reports its result, a
 * continue_double unlock detail is recorded. With type 1, the primary action opens VipActivity.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ChatUnlockDialog

class ChatUnlockTipListener(
    private val dialogType: Int,
    private val activity: TwoChatActivity,
    private val groupId: String
) : ChatUnlockDialog.TipListener {


    override fun close() {
        // Example: dialogType 0 with a non-VIP user shows the arrears dialog and skips the
        // interstitial, while a VIP user or any other type reaches the interstitial.
        if (dialogType == 0 && !App.isVip()) {
            activity.showArrearsDialog()
            return
        }
        AdManager.showIntersAd(
            activity,
            ChatUnlockAdShowAction(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            App.isVip()
        )
    }

    override fun onAdReady(layout: FrameLayout?) {
        // layout must be non-null, because the !! throws NullPointerException otherwise.
        AdManager.showNativeAd(
            activity,
            layout!!,
            ChatTipNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
            ),
            App.isVip()
        )
    }

    override fun onConfirm() {
        activity.showPurchaseDialog()
    }


    /**
     * Types other than 0 and 1 do nothing.
     */
    override fun onPrimaryAction() {
        if (dialogType == 1) {
            activity.startActivity(
                Intent(
                    activity,
                    VipActivity::class.java
                )
            )
            return
        }

        //播放再次解锁视频
        if (dialogType == 0) {
            AdManager.showRewardAd(
                activity,
                ChatUnlockRewardAdTask(
                    groupId,
                    activity,
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    activity.loadingDialog,
                    onResult =  { isComplete ->
                        reportContinueDouble(activity, groupId, isComplete)
                    }
                ),
                false
            )
            return
        }
    }
    companion object{
        fun reportContinueDouble(
            activity: TwoChatActivity,
            groupId: String,
            success: Boolean
        ) {
            val viewModel = activity.activityViewModel
            val scene = activity.sceneData
            // If sceneData is null or chats is empty, chatId is null and toString() sends the
            // string "null".
            val chatId = scene?.chats?.getOrNull(0)?.aiId
            viewModel.addAiAdUnlockDetail(
                chatId.toString(),
                "continue", groupId,
                "continue_double",
            )
        }
    }
}
