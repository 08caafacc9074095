/*
 * Handles the three callbacks of the arrears notice dialog. Closing shows an interstitial ad, and
 * a ready ad slot gets a native ad. Confirming dismisses the dialog and opens the VIP screen. Each
 * ad call passes the activity's ads view model, a scene id from AdTrigger and the result of
 * App.isVip().
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog

class ArrearsNoticeListener(
    private val dialog: ArrearsNoticeDialog,
    val activity: PlotChatActivity
) : ArrearsNoticeDialog.TipListener {
    override fun close() {
        val viewModel = PlotChatActivity.getActivityAdsViewModel(activity)
        val sceneId = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
        AdManager.showIntersAd(activity, ArrearsInterstitialTask(viewModel, sceneId), App.isVip())
    }

    override fun onAdReady(container: FrameLayout?) {
        val viewModel = PlotChatActivity.getActivityAdsViewModel(activity)
        val sceneId = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
        // container!! throws if the dialog reports a null container.
        AdManager.showNativeAd(activity, container!!, ArrearsNativeAdTask(viewModel, sceneId), App.isVip())
    }

    override fun onConfirm() {
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }
}
