package com.garnolio.fj.ui.activity.chat

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.ads.AdManager
import app.ads.UuidGenerator
import com.google.android.exoplayer2.ExoPlayer
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.GiftPlayDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.chat.ChangeClothesDialog
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog
import com.garnolio.fj.ui.dialog.chat.ChatInteractionDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object {
        const val REQUEST_CODE = 1001
    }

    /**
     * 礼物弹窗的数据获取
     */
    private var giftConfig: GiftConfigData? = null

    /**
     * 当前 AI 详情
     */
    private var aiDetails: AIDetailsData? = null
    private val logTag = "MainChatActivity"
    private var messageList: MutableList<MessageListRequest> = mutableListOf()

    private var chatId: String = ""

    private var draftText: String = ""

    private var bgUrl: String = ""

    private var mediaPlayer: MediaPlayer? = null
    private var currentAudioUrl: String? = null

    private var chatModeUnlockData: ChatModeUnlockData? = null

    private var isSending = false
    /**
     * Built on first access rather than when the activity is created.
     */
    private val adsViewModel: AdsViewModel by lazy { AdsViewModel() }

    private var unlockDialog: UnlockDialog? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var adapter: MainChatAdapter? = null
    private var containerLayout: RelativeLayout? = null
    private var currentMessageRequest: MessageListRequest? = null
    private var exoPlayer: ExoPlayer? = null
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    private var changeClothesDialog: ChangeClothesDialog? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null

    override fun getViewBinding(): ActivityMainChatBinding =
        ActivityMainChatBinding.inflate(layoutInflater)

    /**
     * Locked gifts must be unlocked first: VIP users get it at once, everyone else through a
     * rewarded ad. Unlocked gifts close the dialog and play their effect.
     */
    private fun onInteractionGiftClick(
        groupIndex: Int,
        itemIndex: Int,
        dialog: ChatInteractionDialog,
        data: GiftData
    ) {
        if (data.lock) {
            val trigger = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT
            viewModel.reportBehavior(
                trigger.value, "other", "other", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
                "\u60e9\u7f5a\u6e38\u620f\u89e3\u9501-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                "\u9996\u9875", ""
            )
            if (App.isVip()) {
                // The unlock flag is keyed by group index, item index and gift id, so the same
                // gift in another slot keeps its own flag.
                SharedPrefsUtils.putBoolean(this, "gift_unlock_${groupIndex}_${itemIndex}_${data.id}", true)
                onPunishGiftUnlocked(data, dialog, itemIndex, groupIndex)
            } else {
                // Non-VIP users only get the flag and the unlock handling inside the ad callback,
                // not when the ad is requested.
                val uuid = UuidGenerator.generate()
                // Runs once the rewarded ad has unlocked the gift
                val onUnlocked: (Boolean) -> Unit = { _ ->
                    val unlockTrigger = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT
                    viewModel.reportBehavior(
                        unlockTrigger.value, "other", "other", "\u5355\u4eba\u804a\u5929\u9875",
                        unlockTrigger.desc, unlockTrigger.desc,
                        "\u60e9\u7f5a\u6e38\u620f\u89e3\u9501\u6210\u529f-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                        "\u9996\u9875", ""
                    )
                    SharedPrefsUtils.putBoolean(this, "gift_unlock_${groupIndex}_${itemIndex}_${data.id}", true)
                    onPunishGiftUnlocked(data, dialog, itemIndex, groupIndex)
                }
                AdManager.showRewardAd(
                    this,
                    RewardAdUnlockCallback(
                        uuid, this, data, adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK.value, loadingDialog, onUnlocked
                    ),
                    false
                )
            }
        } else {
            // The gift dialog is closed before the effect dialog opens, so the effect is not shown
            // under it.
            dialog.dismiss()
            GiftPlayDialog(this, data.effectUrl).show()
        }
    }

    private fun onChangeModeClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.reportBehavior(
            trigger.value, "other", "userClick", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "\u70b9\u51fb\u9876\u90e8\u66f4\u6362\u6a21\u5f0f-${aiDetails?.id}-${aiDetails?.aiName}",
            "\u9996\u9875", ""
        )
        showChatUnlockTip(3)
    }

    /**
     * The reference is cleared so later code cannot reuse a player that has already been released.
     */
    private fun clearPendingDialogs() {
        // 1. 停止并释放 ExoPlayer
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null

        // 2. 然后再从 View 中移除
        binding.videoView.setPlayer(null)
    }

    private fun onGiftClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.reportBehavior(
            trigger.value, "other", "userClick", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "\u70b9\u51fb\u793c\u7269-${aiDetails?.id}-${aiDetails?.aiName}",
            "\u9996\u9875", ""
        )
        // Falls back to 0 when the AI details have not arrived yet.
        val aiId = aiDetails?.id ?: 0
        val dialog = ChatGiftDialog(this, aiId.toString(), giftConfig?.gift)
        dialog.setGiftClickListener { data -> handleGiftClick(aiId, dialog, data) }
        dialog.show()
    }

    /**
     * A failed reload leaves the current chat data as it is.
     */
    private fun onReloadResult(success: Boolean) {
        if (success) {
            viewModel.refreshChatData(chatId)
        }
    }

    /**
     * Toggles the panel. Any state other than GONE, including INVISIBLE, is treated as shown and
     * gets hidden.
     */
    private fun onMoreClick(view: View) {
        if (binding.layoutMore.visibility == View.GONE) {
            binding.layoutMore.visibility = View.VISIBLE
            return
        }
        binding.layoutMore.visibility = View.GONE
    }

    private fun onComplaintClick(view: View) {
        ComplaintNavigator.open(this)
    }

    private fun onAiDetailsResult(details: AIDetailsData) {
        Log.d(logTag, "getAiAdConfigResult: $details-----${AppDataManager.intimacyConfigData}")
        // Stored before anything else so the behavior report at the end of this method carries the
        // new id and name.
        aiDetails = details
        loadGiftConfig()
        val level = IntimacyStages.getLevel(details.intimacyValue)
        binding.tvIntimacyLevel.text = IntimacyStages.getCurrentStage(details.intimacyValue)?.name
        // The bar runs from zero to the next stage's threshold, and the raw intimacy value is the
        // progress. For example, an intimacy of 150 with a next threshold of 300 shows a half-full
        // bar.
        binding.intimacyProgressBar.max = IntimacyStages.getNextStage(details.intimacyValue)?.threshold!!
        binding.intimacyProgressBar.setProgress(details.intimacyValue, true)
        AppLogger.d("ChatActivity", "currentIntimacyLevel: $level")
        viewModel.getChatModeUnlock(chatId)
        updateChatHeader()
        // A chatId that is not numeric is sent as 0.
        viewModel.getGiftConfig(chatId.toIntOrNull() ?: 0)
        val trigger = BehaviorTrigger.AI_INTO_MAINCHAT
        viewModel.reportBehavior(
            trigger.value, "other", "UserInto", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "${aiDetails?.id}-${aiDetails?.aiName}", "\u9996\u9875", ""
        )
    }
}
