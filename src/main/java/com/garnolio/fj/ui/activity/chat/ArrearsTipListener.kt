/*
 * Handles the arrears notice dialog's callbacks for TwoChatActivity: closing shows an
 * interstitial, a ready ad slot is filled with a native ad, and confirming opens VipActivity. Both
 * ad calls pass App.isVip() and the activity's adsViewModel.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog

class ArrearsTipListener(
    private val dialog: ArrearsNoticeDialog,
    private val activity: TwoChatActivity
) : ArrearsNoticeDialog.TipListener {


    override fun close() {
        // This only requests the interstitial; the dialog is not dismissed here.
        AdManager.showIntersAd(
            activity,
            ArrearsAdShowAction(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            App.isVip()
        )
    }

    override fun onAdReady(layout: FrameLayout?) {
        AdManager.showNativeAd(
            activity,
            layout!!,
            ArrearsNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
            ),
            App.isVip()
        )
    }

    override fun onConfirm() {
        // The dialog is dismissed before VipActivity is launched.
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

}
