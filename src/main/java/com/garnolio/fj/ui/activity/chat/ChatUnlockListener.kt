/*
 * Handles the buttons of the chat unlock dialog for a group chat. The mode field chooses the
 * unlock path: 1 opens the VIP screen, and 0 shows a reward ad whose callback continues the chat.
 * Confirm opens the purchase dialog, the ad slot gets a native ad, and closing shows either the
 * arrears dialog or an interstitial ad. The chatId and scene given at construction are carried
 * into the follow-up chat request.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatUnlockListener(
    private val mode: Int,
    private val activity: GroupChatActivity,
    private val chatId: String?,
    private val scene: String
) : ChatUnlockDialog.TipListener {

    override fun onPrimaryAction() {
        // For any mode other than 0 or 1, the primary action does nothing.
        when (mode) {
            // unlock by buying VIP
            1 -> {
                activity.startActivity(Intent(activity, VipActivity::class.java))
            }

            // unlock by watching a reward ad
            0 -> {
                AdManager.showRewardAd(
                    activity,
                    ChatUnlockRewardTask(
                        scene,
                        activity,
                        activity.getAdsViewModelOf<AdsViewModel>(),
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        activity.loadingDialog
                    ) {
                        // Once the reward task calls back, the chat is continued whatever Boolean
                        // it passes.
                        continueChat(activity, chatId, scene, it)
                    },
                    false
                )
            }
        }

    }

    override fun onConfirm() {
        activity.showPurchaseDialog()
    }

    override fun onAdReady(layout: FrameLayout?) {
        AdManager.showNativeAd(
            activity,
            layout!!,
            (GroupChatUnlockDialogNativeAdDelegate(
                activity.getAdsViewModelOf<AdsViewModel>(),
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            )),
            App.isVip()
        )
    }


    override fun close() {
        // For mode 0 and a non-VIP user, closing opens the arrears dialog instead, and the return
        // keeps the interstitial from also showing.
        if (mode == 0 && !App.isVip()) {
            activity.showArrearsDialog()
            return
        }
        AdManager.showIntersAd(
            activity,
            GroupChatUnlockDialogCloseAdShowAction(
                activity.getAdsViewModelOf<AdsViewModel>(),
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ), App.isVip()
        )
    }

    companion object {
        private fun continueChat(
            activity: GroupChatActivity,
            chatId: String?,
            scene: String,
            isBatteryFree: Boolean
        ) {
            // Sends a continue request for this chat through the activity's chat view model,
            // tagged with the scene given to the listener.
            activity.getChatViewModel().requestChat(
                chatId.toString(),
                "continue",
                scene,
                "continue_chat"
            )
        }
    }
}
