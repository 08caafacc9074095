package com.garnolio.fj.ui.activity.chat

import android.app.Dialog
import android.widget.FrameLayout
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import ads.AdLoader
import app.ads.UuidGenerator
import constants.AppConstants

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private var chatId: String = ""

    private var aiDetails: AIDetailsData? = null

    private var giftConfig: GiftConfigData? = null

    private var chatModeUnlockData: ChatModeUnlockData? = null

    private var unlockDialog: UnlockDialog? = null

    private val logTag:String = ""

    fun showChatUnlockTip(type: Int) {
        val unlockChatError = UuidGenerator.generateHexToken()

        // VIP users skip the ad dialog, and a freshly generated token stands in for the ad group
        // id.
        if (App.isVip()) {
            // An empty or non-numeric chatId is sent as 0.
            viewModel.unlockChatMode(chatId.toIntOrNull() ?: 0, unlockChatError, type);
            return
        }

        // Number of ads that must be watched to unlock the chat mode
        val adCount = when (type) {
            2 -> AppDataManager.getUnlockConfigByCode("CHAT_MODE_LOVE")?.adCount ?: 1
            3 -> AppDataManager.getUnlockConfigByCode("CHAT_MODE_UNLIMITED")?.adCount ?: 1
            else -> 1
        }

        val tipStr = "完成观看任务，即可解锁私密聊天"

        val unlockTipDialog = TipDialog2(this, "解锁私密聊天", tipStr, adCount)

        unlockTipDialog.tipListener = object : TipDialog2.TipDialog2Listener {
            // Once every required ad is watched, the unlock uses the dialog's group id, not the
            // token generated above.
            override fun onAdsComplete(groupId: String) {

                viewModel.unlockChatMode(chatId.toIntOrNull() ?: 0, groupId, type)

            }

            // Each confirm plays one reward ad. The reward callback logs the success and advances
            // the dialog's watched count through lookAdsAdd.
            override fun onSure(groupId: String) {
                AdLoader.showRewardAd(
                    this@MainChatActivity,
                    adsViewModel.rewardAdListener(groupId, AdTrigger.AI_MAIN_CHAT_CHANGE_MODEL_UNLOCK.value, loadingDialog) { isAdsAdd ->
                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                            "other",
                            "other",
                            "单人聊天页",
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                            "解锁成功-${aiDetails?.id}-${aiDetails?.aiName}-${when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }}",
                            "首页",
                            ""
                        )
                        // 增加次数
                        unlockTipDialog.lookAdsAdd();
                    },
                    false
                )
            }

            // adContainer is force-unwrapped, so a null container from the dialog throws here.
            override fun onAdLoaded(adContainer: FrameLayout?) {
                AdLoader.showNativeAd(
                    this@MainChatActivity,
                    adContainer!!,
                    adsViewModel.nativeAdListener(AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            // Closing the dialog shows an interstitial, with the VIP flag passed through to
            // AdLoader.
            override fun close() {
                AdLoader.showInterstitialAd(
                    this@MainChatActivity,
                    adsViewModel.interstitialAdListener(AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }

        unlockTipDialog.show()

        // The popup-shown behavior is logged only for non-VIP users, since VIP returns before the
        // dialog is built.
        viewModel.addBehavior(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "模式解锁弹窗展示-${aiDetails?.id}-${aiDetails?.aiName}-${when (type) {
                2 -> "无限制"
                3 -> "爱意"
                else -> ""
            }}",
            "首页",
            ""
        )

    }

    fun showHaremExpandTip() {
        val unlockChatError = UuidGenerator.generateHexToken()

        // VIP expands the harem at once, using the generated token instead of an ad group id.
        if (App.isVip()) {
            viewModel.expandHarem(unlockChatError)
            return
        }

        // A missing HAREM_EXPAND config falls back to one ad.
        val adCount = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")?.adCount ?: 1

        val tipStr =  "完成视频任务，即可扩建宫殿"
        val adCountDialog = TipDialog2(this, "是否增加宫殿", tipStr, adCount )
        adCountDialog.tipListener = object : TipDialog2.TipDialog2Listener {
            override fun onAdsComplete(groupId: String) {

                viewModel.expandHarem(groupId)

            }

            override fun onSure(groupId: String) {

                AdLoader.showRewardAd(
                    this@MainChatActivity,
                    adsViewModel.rewardAdListener(groupId, AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value, loadingDialog) { isAdsAdd ->
                        // 增加次数
                        adCountDialog.lookAdsAdd()
                    },
                    false
                )
            }

            override fun onAdLoaded(adContainer: FrameLayout?) {
                AdLoader.showNativeAd(
                    this@MainChatActivity,
                    adContainer!!,
                    adsViewModel.nativeAdListener(AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            override fun close() {
                AdLoader.showInterstitialAd(
                    this@MainChatActivity,
                    adsViewModel.interstitialAdListener(AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )

            }
        }

        adCountDialog.show()

    }

    fun getAiDetailsKey(): String {
        // The cache key is per AI id. While aiDetails is null, every lookup shares the key for id
        // 0.
        return AppConstants.giftConfigListKey(aiDetails?.id ?: 0)
    }

    fun showChatUnlockDialog(type: Int) {

        val prefixMsg = UuidGenerator.generateHexToken()

        val dialog = ChatUnlockDialog(this@MainChatActivity, type)
        dialog.tipListener = ChatUnlockRewardListener(type, this@MainChatActivity, prefixMsg)
        dialog.show()

    }

    fun onGiftUnlocked(data: GiftData, dialog: Dialog, adId: String) {
        // This is a no-op when no config is loaded or no gift matches data.id. Only the in-memory
        // flag changes until cacheGiftConfig persists it.
        giftConfig?.gift?.find { it.id == data.id }?.lock = false

        cacheGiftConfig()

        (dialog as? ChatGiftDialog)?.refreshData()
    }

    fun loadGiftConfig() {
        // Nothing is assigned when no config is cached under this AI's key.
        SharedPrefsUtils.getObjectOfClass(
            this,
            getAiDetailsKey(),
            GiftConfigData::class.java
        )?.let {
            giftConfig = it
            // This runs only after giftConfig holds the cached value.
            unlockGifts()
            AppLogger.log(logTag,"loadGiftConfigFromCache: ${it.gift!!.size}")
        }
    }

    companion object
}
