package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ChatUnlockDialog

/**
 * Handles the buttons and the bottom ad slot of the chat unlock dialog;
 * [mode] 1 opens the VIP page, 0 unlocks by watching a reward video.
 */
class MainChatUnlockDialogListener(
    val mode: Int,
    val activity: MainChatActivity,
    val groupId: String,
) : ChatUnlockDialog.TipListener {

    /**
     * Any mode other than 0 or 1 does nothing.
     */
    override fun onPrimaryAction() {
        when (mode) {
            1 -> activity.startActivity(Intent(activity, VipActivity::class.java))
            0 -> {
                // The video path unlocks the chat for groupId with "continue".
                // MainChatContinueChatRewardTask logs the outcome and grants the fallback gift on failure.
                AdManager.showRewardAd(
                    activity,
                    MainChatContinueChatRewardTask(
                        groupId = groupId,
                        activity = activity,
                        viewModel = activity.adsViewModel,
                        sceneId = AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog = activity.loadingDialog,
                        onAdResult = { _ ->
                            activity.chatViewModel.unlockAiAdDetail(
                                activity.aiId,
                                "continue",
                                groupId,
                                "continue_chat"
                            )
                        }
                    ),
                    false
                )

            }
            else -> {}
        }
    }

    /**
     * Delegates to the activity's currency handler in every mode.
     */
    override fun onConfirm() {
        activity.onCurrencyClick()
    }

    /**
     * Non-VIP users closing in mode 0 get the arrears notice instead of an interstitial. Every
     * other case shows the interstitial and passes the real VIP status.
     */
    override fun close() {
        if (mode == 0 && !App.isVip()) {
            activity.showArrearsNotice()
        } else {
            AdManager.showIntersAd(
                activity,
                MainChatUnlockDialogCloseAdShowAction(
                    viewModel = activity.adsViewModel,
                    sceneId = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ),
                App.isVip(),
            )
        }
    }

    /**
     * layout must be non-null, because the !! throws before any ad is shown.
     */
    override fun onAdReady(layout: FrameLayout?) {
        AdManager.showNativeAd(
            activity,
            layout!!,
            MainChatUnlockDialogNativeAdDelegate(
                viewModel = activity.adsViewModel,
                sceneId = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVip()
        )
    }
}
