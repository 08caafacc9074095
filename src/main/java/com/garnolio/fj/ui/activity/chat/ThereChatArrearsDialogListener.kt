package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import app.ads.AdManager

// 欠费提示弹窗
class ThereChatArrearsDialogListener(private val dialog: ArrearsNoticeDialog,private val activity: ThereChatActivity) :
    ArrearsNoticeDialog.TipListener {
    override fun close() {
        // Closing always requests an interstitial; VIP status is read from App at the moment of
        // the call.
        AdManager.showIntersAd(
            activity,
            ThereChatArrearsDialogCloseAdShowAction(activity.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVip()
        )
    }

    override fun onConfirm() {
        // The dialog is dismissed first, then the VIP page opens.
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun onAdReady(container: FrameLayout?) {
        // The container must be non-null, or !! throws.
        AdManager.showNativeAd(
            activity,
            container!!,
            ThereChatArrearsDialogNativeAdDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVip()
        )
    }

}
