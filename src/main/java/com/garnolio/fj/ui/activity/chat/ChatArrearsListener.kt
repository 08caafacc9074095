/*
 * Handles the callbacks of an arrears notice dialog shown over a group chat. The dialog's ad slot
 * gets a native ad, confirm closes the dialog and opens the VIP screen, and closing shows an
 * interstitial ad. Each ad call builds its delegate from the activity's AdsViewModel and a trigger
 * value, and passes the current VIP state on to AdManager.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatArrearsListener(
    private val dialog: ArrearsNoticeDialog,
    private val activity: GroupChatActivity
) : ArrearsNoticeDialog.TipListener {

    override fun onAdReady(layout: FrameLayout?) {
        // The layout!! throws if the dialog reports a null slot, so onAdReady must only be called
        // with a real container.
        AdManager.showNativeAd(
            activity,
            layout!!,
            (GroupChatArrearsDialogNativeAdDelegate(
                activity.getAdsViewModelOf<AdsViewModel>(),
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            )),
            App.isVip()
        )
    }

    override fun onConfirm() {
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun close() {
        AdManager.showIntersAd(
            activity,
            GroupChatArrearsDialogCloseAdShowAction(
                activity.getAdsViewModelOf<AdsViewModel>(),
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ), App.isVip()
        )
    }
}
