/*
 * Handles the ArrearsNoticeDialog callbacks for MainChatActivity. Closing shows an interstitial,
 * confirming dismisses the dialog and opens VipActivity, and a ready ad slot gets a native ad.
 * Both ad calls build their delegate from the activity's ads view model and a fixed trigger, and
 * pass the current VIP flag.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout

import com.garnolio.fj.App
import app.ads.AdManager
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog

class MainChatActivityArrearsListener(
    private val dialog: ArrearsNoticeDialog,
    private val activity: MainChatActivity
) : ArrearsNoticeDialog.TipListener {

    /**
     * Shows an interstitial on close, hidden for VIP users.
     */
    override fun close() {
        AdManager.showIntersAd(
            activity,
            MainChatActivityInfoAdThree(activity.getAdsViewModel(), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVip()
        )
    }

    override fun onConfirm() {
        // The dialog is dismissed before navigating so it does not stay open over the chat.
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun onAdReady(container: FrameLayout?) {
        // The container must not be null; a null slot throws NullPointerException here.
        AdManager.showNativeAd(
            activity,
            container!!,
            MainChatArrearsNoticeNativeAdDelegate(activity.getAdsViewModel(), AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVip()
        )
    }

}
