/*
 * Handles the buttons of the intimacy explanation dialog on RoleCenterActivity. Each button tap
 * first records a behavior event through the activity's view model. The watch-video button then
 * runs a reward ad whose callback boosts the role's intimacy, and the VIP button opens
 * VipActivity. When the dialog shows its native ad slot, a native ad is loaded into the supplied
 * layout.
 */
package com.garnolio.fj.ui.activity.role

import android.content.Intent
import android.widget.FrameLayout
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog
import app.ads.AdManager

/**
 * 聊天页亲密度说明弹框的点击事件监听器
 */
class RoleCenterIntimacyTipListener(
    private val activity: RoleCenterActivity,
    private val roleId: String
) : IntimacyExplanationDialog.IntimacyTipListener {

    companion object {
        /**
         * 激励视频回调：为角色增加亲密度
         *
         * @param activity 当前 Activity
         * @param id 角色的 ID
         * @param success 广告领奖是否成功
         */
        private fun handleAdResult(activity: RoleCenterActivity, id: String, success: Boolean) {
            // Boosts intimacy for the role id through the view model, together with the activity's
            // AI ad config id.
            RoleCenterActivity.viewModelOf(activity).boostIntimacyByAd(RoleCenterActivity.getAiAdConfigId(activity), id)
        }
    }

    override fun onLookAds() {
        RoleCenterActivity.viewModelOf(activity).addBehavior(
            BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,
            "other", "userClick", "亲密度说明弹框", "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "", "聊天页", ""
        )

        // The reward task is grouped by roleId and uses the activity's loading dialog, and its
        // callback goes to handleAdResult.
        AdManager.showRewardAd(
            activity,
            RoleCenterRewardAdTask(
                roleId,
                RoleCenterActivity.getAdsViewModelOf(activity),
                AdTrigger.AI_INTIMACY_EXPLAIN.value,
                activity.loadingDialog,
                { success -> handleAdResult(activity, roleId, success) }
            ),
            false
        )
    }

    override fun onOpenVip() {
        RoleCenterActivity.viewModelOf(activity).addBehavior(
            BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,
            "other", "userClick", "亲密度说明弹框", "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "聊天页亲密度说明弹框的开通会员加速按钮点击", "", "聊天页", ""
        )
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun onNativeAdShown(layout: FrameLayout?) {
        // The layout is asserted non-null with !!, so a null layout throws NullPointerException
        // before any ad is shown.
        AdManager.showNativeAd(
            activity,
            layout!!,
            RoleCenterNativeAdDelegate(
                model = RoleCenterActivity.getAdsViewModelOf(activity),
                sceneId = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVip()
        )
    }
}
