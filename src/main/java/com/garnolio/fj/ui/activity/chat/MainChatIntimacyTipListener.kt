package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog

/**
 * Handles the buttons and the bottom ad slot of the intimacy explanation dialog.
 */
class MainChatIntimacyTipListener(
    val activity: MainChatActivity,
    val chatId: String,
) : IntimacyExplanationDialog.IntimacyTipListener {

    /**
     * The click is logged before the reward ad is requested, so it is recorded whatever the ad
     * does afterwards.
     */
    override fun onLookAds() {
        activity.chatViewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,
            "other",
            "userClick",
            "亲密度说明弹框",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "",
            "聊天页",
            "",
        )
        // The ad is requested as false whatever App.isVip() returns, unlike the native slot below,
        // which passes the real status.
        AdManager.showRewardAd(
            activity,
            MainChatIntimacyBoostRewardTask(
                chatId,
                activity.adsViewModel,
                AdTrigger.AI_INTIMACY_EXPLAIN.value,
                activity.loadingDialog,
                { _ ->
                    activity.chatViewModel.boostIntimacyByAd(activity.aiId, chatId)
                }
            ),
            false
        )
    }

    /**
     * The click is logged before VipActivity starts, so it is recorded even if the user leaves the
     * VIP page.
     */
    override fun onOpenVip() {
        activity.chatViewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,
            "other",
            "userClick",
            "亲密度说明弹框",
            "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "",
            "聊天页",
            "",
        )
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    /**
     * The container is asserted non-null, so a null layout throws NullPointerException before any
     * ad is requested.
     */
    override fun onNativeAdShown(layout: FrameLayout?) {
        AdManager.showNativeAd(
            activity,
            layout!!,
            MainChatIntimacyDialogNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVip()
        )
    }
}
