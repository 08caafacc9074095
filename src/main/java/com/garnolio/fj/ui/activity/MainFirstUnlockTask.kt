/*
 * Ad unlock task for the home-screen first-unlock dialog. onReward records whether a valid reward
 * arrived, and onAdClose reads that flag to pick a branch. With a reward it reports a progress
 * update and calls dialog.addAds; otherwise it reports a failure and calls dialog.fail. Only
 * onReward and setRewardArrived2 assign the flag, so a reused task keeps true until
 * setRewardArrived2(false) is called.
 */
package com.garnolio.fj.ui.activity

import ad.AdUnlockDialogTask
import adprovider.AdProviderApi
import android.os.Bundle
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.home.FirstUnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/** 首页首次解锁广告任务：关闭后根据是否收到奖励回调更新弹窗与进度。 */
class MainFirstUnlockTask(
    adType: Int,
    private val activity: MainActivity,
    private val dialog: FirstUnlockDialog,
    model: AdsViewModel,
    uiId: String,
    adScene: String,
    loadingDialog: LoadingDialog
) : AdUnlockDialogTask(model, uiId, adScene, true, adType, loadingDialog) {

    /**
     * Turns true only on a valid reward, and an invalid reward callback leaves an earlier true in
     * place.
     */
    private var rewardArrived2 = false

    override fun onReward(
        adProvider: AdProviderApi?,
        eventId: String?,
        rewardValid: Boolean,
        rewardType: Int,
        extra: Bundle?
    ) {
        super.onReward(adProvider, eventId, rewardValid, rewardType, extra)
        if (rewardValid) rewardArrived2 = true
    }

    fun setRewardArrived2(z: Boolean) {
        rewardArrived2 = z
    }

    fun getRewardArrived(): Boolean = rewardArrived2

    override fun onAdClose(adProvider: AdProviderApi?, eventId: String?) {
        super.onAdClose(adProvider, eventId)
        // Both reports use the same page and home-screen values and differ in the trigger, the
        // third argument and the event label.
        if (rewardArrived2) {
            MainActivity.getMainViewModel(activity)
                .reportBehavior(
                    BehaviorTrigger.AI_ADS_PROGRESS_UPDATE.value,
                    "other",
                    "userInto",
                    "前置广告页",
                    "前置进度更新",
                    "", "", "首页", ""
                )
            dialog.addAds()
        } else {
            MainActivity.getMainViewModel(activity)
                .reportBehavior(
                    BehaviorTrigger.AI_ADS_FAIL.value,
                    "other",
                    "other",
                    "前置广告页",
                    "解锁失败",
                    "", "", "首页", ""
                )
            dialog.fail()
        }
    }
}
