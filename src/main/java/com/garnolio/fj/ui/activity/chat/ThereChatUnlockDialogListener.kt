package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import app.ads.AdManager

// 聊天解锁弹窗
class ThereChatUnlockDialogListener(private val type: Int, private val activity: ThereChatActivity,private val sceneId: String) :
    ChatUnlockDialog.TipListener {

    override fun close() {
        // type 为 0 且非 VIP：交由页面处理，不展示插屏广告
        if (type == 0 && !App.isVip()) {
            activity.onArrearsRequested()
            return
        }
        // All other cases show an interstitial tagged with the dialog-close trigger.
        AdManager.showIntersAd(
            activity,
            ThereChatUnlockDialogCloseAdShowAction(activity.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVip()
        )
    }

    override fun onConfirm() {
        activity.openPurchaseDialog()
    }

    override fun onPrimaryAction() {
        // Type 1 opens the VIP page and shows no ad.
        if (type == 1) {
            activity.startActivity(Intent(activity, VipActivity::class.java))
            return
        }
        // Type 0 plays a reward ad; any other type does nothing.
        if (type == 0) {
            AdManager.showRewardAd(
                activity,
                ThereChatUnlockDialogRewardTask(sceneId,
                    activity,
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    activity.loadingDialog
                ) { success ->
                    val data = activity.getSceneData()
                    // The ids of the first two chats are joined, e.g. 7 and 9 give "7,9". A
                    // missing entry is printed as null.
                    val r1 = data?.chats?.getOrNull(0)?.aiId
                    val r2 = data?.chats?.getOrNull(1)?.aiId
                    activity.viewModel.unlockAiAd("$r1,$r2", "continue", sceneId, "continue_triple")
                },
                false
            )
        }
    }

    override fun onAdReady(container: FrameLayout?) {
        // The container must be non-null, or !! throws.
        AdManager.showNativeAd(
            activity,
            container!!,
            ThereChatUnlockDialogNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVip()
        )
    }

}
