package com.garnolio.fj.ui.fragment.square

import android.content.Intent
import android.widget.FrameLayout
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import com.garnolio.fj.ui.activity.chat.ThereChatActivity
import com.garnolio.fj.ui.activity.chat.TwoChatActivity
import com.garnolio.fj.ui.dialog.square.SelectRoleDialog
import adhelper.AdDisplayHelper
import app.ads.UuidGenerator
import kotlin.jvm.internal.Ref

/**
 * Listener for SelectRoleDialog that puts reward, native and interstitial ads in front of its
 * actions. dialogRef is read only when a callback fires, so it must be filled by then.
 */
class SquareFragmentSelectRoleTipListener(
    private val fragment: SquareFragment,
    private val dialogRef: Ref.ObjectRef<SelectRoleDialog?>
) : SelectRoleDialog.TipListener {
    override fun onRoleSelected(
        dataBean: AIDetailsData?,
        position: Int,
    ) {
        // Ad-free users skip the ad and go straight to lookAds, passing true as if the reward had
        // arrived.
        if (App.isAdFree()) {
            lookRoleAds(
                dialogRef, dataBean, position, true
            )
            return
        }
        // Each attempt gets a fresh hex token as its group id, so separate unlock attempts never
        // share one.
        val uuid = UuidGenerator.generateHexToken()
        AdDisplayHelper.showRewardAd(
            fragment.requireActivity(),
            SquareFragmentSceneRoleUnlockRewardAdTask(
                groupId = uuid,
                model = SquareFragment.getAdsViewModelOf(fragment),
                triggerPoint = AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                dialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
                function = { isRewardArrived ->
                    lookRoleAds(
                        dialogRef,
                        dataBean,
                        position,
                        isRewardArrived,
                    )
                }), false
        )
    }

    /**
     * Each confirm asks for a reward ad, and the scene chat is opened from its callback.
     */
    override fun onConfirm(dataBean: MultiSceneData) {
        val uuid = UuidGenerator.generateHexToken()
        AdDisplayHelper.showRewardAd(
            fragment.requireActivity(),
            SquareFragmentSceneStartChatRewardAdTask(
                groupId = uuid,
                model = SquareFragment.getAdsViewModelOf(fragment),
                triggerPoint = AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,
                dialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
                function = { isRewardArrived ->
                    openSceneChat(
                        dataBean, fragment, isRewardArrived
                    )
                }
            ), false
        )
    }

    override fun onRoleChanged(dataBean: AIDetailsData?, position: Int) {

    }

    override fun showAd(frameLayout: FrameLayout?) {
        // Throws if the dialog passes a null container. The cast in the reward paths fails unless
        // the host is a BaseActivity.
        AdDisplayHelper.showNativeAd(
            fragment.requireActivity(),
            frameLayout!!,
            SquareFragmentSelectRoleNativeAdInfo(
                model = SquareFragment.getAdsViewModelOf(fragment), triggerPoint = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ), App.isAdFree()
        )
    }

    override fun close() {
        AdDisplayHelper.showInterstitialAd(
            fragment.requireActivity(),
            SquareFragmentSelectRoleCloseInterstitialInfo(
                model = SquareFragment.getAdsViewModelOf(fragment),
                triggerPoint = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ), App.isAdFree()
        )
    }

    private fun lookRoleAds(
        dialogRef: Ref.ObjectRef<SelectRoleDialog?>, dataBean: AIDetailsData?, position: Int,
        isRewardArrived: Boolean,
    ) {
        // Throws if dialogRef is still null when the callback runs.
        dialogRef.element!!.lookAds(dataBean, position)
    }

    private fun openSceneChat(
        dataBean: MultiSceneData, fragment: SquareFragment, isRewardArrived: Boolean,
    ) {
        // Only the last character of sceneType picks the screen. For example, "12" opens
        // TwoChatActivity and "13" opens ThereChatActivity, while null or any other ending opens
        // nothing.
        if (dataBean.sceneType?.takeLast(1) == "2")
            fragment.requireActivity().startActivity(
                Intent(fragment.requireActivity(), TwoChatActivity::class.java)
                    .putExtra("SceneData", dataBean)
            )
        else if (dataBean.sceneType?.takeLast(1) == "3")
            fragment.requireActivity().startActivity(
                Intent(fragment.requireActivity(), ThereChatActivity::class.java)
                    .putExtra("SceneData", dataBean)
            )
    }
}
