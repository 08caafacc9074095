/*
 * Forwards feedback dialog submits to the activity's view model and shows an interstitial ad when
 * the dialog closes.
 */
package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.ui.dialog.FeedbackDialog
import app.ads.AdManager

/**
 * 反馈弹框的事件监听器
 */
class RoleCenterFeedbackTipListener(private val activity: RoleCenterActivity) : FeedbackDialog.TipListener {

    override fun onSubmit(feedbackType: String?, feedbackSource: String?, content: String?) {
        // Kotlin's toString on a null argument yields the text "null", so a missing field arrives
        // as that string.
        RoleCenterActivity.viewModelOf(activity).submitUserFeedback(feedbackType.toString(), feedbackSource.toString(), content.toString())
    }

    override fun close() {
        AdManager.showInterstitialAd(activity,RoleCenterAdInfoThird(RoleCenterActivity.getAdsViewModelOf(activity), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVip())
    }
}
