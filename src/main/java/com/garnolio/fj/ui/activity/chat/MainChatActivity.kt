/*
 * Runs the chat screen for one AI character: initData reads the AI id and requests its details,
 * and initObserver routes each ChatViewModel result to a companion function that updates the
 * activity's views and private state. The details chain into the profile, the history and the chat
 * mode; sendMessage grows messageList and sends all of it, and onChatRecordResult or
 * handleApiException then settles the pending message. Harem, mode, outfit, gift and
 * punishment-game unlocks open dialogs whose reward-ad callbacks end in a ViewModel request. The
 * background is an image or an ExoPlayer video that onStop releases and onStart restores from
 * bgUrl.
 */
package com.garnolio.fj.ui.activity.chat

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import app.coin.CurrencyPackageBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.GiveGiftRequest
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.chat.DressChangeData
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.RankingActivity
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.activity.role.ChangeNameActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter.PlayTipType
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.GiftPlayDialog
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.VipTipDialog
import com.garnolio.fj.ui.dialog.chat.ChangeClothesDialog
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog
import com.garnolio.fj.ui.dialog.chat.ChatInteractionDialog
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog
import com.garnolio.fj.ui.dialog.chat.LoveRecordDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask
import constants.AppConstants
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * AI 对话主界面：单聊页 Activity。
 *
 * Chat screen for one AI character. The companion functions take the activity as a parameter so
 * they can reach its private state.
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    /**
     * Tag for the Log calls in the activity; the companion callbacks reach it through the activity
     * parameter.
     */
    private val logTag: String = "MainChatActivity"

    /**
     * The AI id ("aiAdConfigId") this chat is about. Set from the intent in initData; a missing
     * extra becomes the text "null", which the toIntOrNull calls turn into chat id 0.
     */
    private var chatId: String = ""

    /**
     * 当前 AI 详情
     */
    var aiDetails: AIDetailsData? = null

    /**
     * Messages in display order, handed to the adapter through setMessages and sent in full with
     * every completion request. onAiHistoryResult rebuilds it as system prompt, "details" entry,
     * history, then opening remarks; sendMessage appends user entries and onChatRecordResult
     * appends or replaces the trailing assistant entry.
     */
    private var messageList: MutableList<MessageListRequest> = ArrayList()

    /** The message sent last, kept while its reply is on the way. */
    private var messageListRequest: MessageListRequest? = null

    /**
     * Created in initData; initClick sets its item listener through ?., which does nothing while
     * the adapter is still null.
     */
    private var adapter: MainChatAdapter? = null
    /**
     * Holds the inspiration suggestions; a tapped suggestion is sent at once through onTextSent.
     */
    private var inspirationAdapter: InspirationSuggestionAdapter? = null

    /**
     * Set while a message is in flight; every API error resets it, and so does the full reply.
     */
    private var isSending = false

    /** Text of the "details" entry at the top of the chat: the character profile. */
    private var draftText: String = ""
    /**
     * Profile text that onCharacterDetail builds from the non-blank detail fields, one field per
     * line; applyCharacterDetail copies it into draftText.
     */
    private var characterInfo: String = ""
    private var chatContent: String = ""

    /** Background currently shown; onStart shows it again after onStop released the player. */
    private var bgUrl: String = ""

    /**
     * 礼物弹窗的数据获取
     */
    private var giftConfig: GiftConfigData? = null
    /**
     * Latest chat mode data from any of the mode results; showChangeModelDialog opens with it, so
     * the dialog gets null until a mode result has arrived.
     */
    private var chatModeUnlockData: ChatModeUnlockData? = null

    /**
     * Held so onContentAdUnlockResult can dismiss the dialog once the ad unlock succeeds;
     * onMessageSendFailed replaces it with a new dialog on each failed send.
     */
    private var unlockDialog: UnlockDialog? = null
    /**
     * Kept so mode results can update the open dialog through setData and so onModeUnlockResult
     * can tell whether it is showing.
     */
    private var changeModelDialog: ChangeModelDialog? = null

    /** 换衣弹窗 */
    private var changeClothesDialog: ChangeClothesDialog? = null
    /**
     * At most one is shown: showPurchaseCurrencyDialog returns early while it is showing, and a
     * successful payment or onDestroy dismisses and clears it.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * Set when the user asked for the outfit dialog, so the album list that arrives afterwards
     * opens it; the album list loaded with the character profile only fills [privateAlbumList].
     */
    private var clothesRequested = false
    /**
     * Last album list received, stored whether or not it opened the outfit dialog.
     */
    private var privateAlbumList: List<AlbumListData> = emptyList()

    /**
     * The voice player; cancelRequests stops and releases it before onChatTtsResult creates the
     * next one, so a new clip does not overlap an older one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * URL of the clip loaded into mediaPlayer; cleared on completion and on error.
     */
    private var currentAudioUrl: String? = null

    /** Message id of the voice clip that is playing, or null. */
    private var videoUrl: String? = null
    /**
     * Background video player; clearPendingDialogs releases it and sets it to null, and
     * resumePendingChat makes a new one for each .mp4 background.
     */
    private var exoPlayer: ExoPlayer? = null

    /** The love-record view waiting for the storage permission before it is saved. */
    private var bottomLayout: RelativeLayout? = null

    /**
     * 广告 ViewModel：应用级共享，首次访问时取得
     */
    @get:JvmName("adsViewModelValue")
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    fun getAdsViewModel(): AdsViewModel = adsViewModel

    /** The chat view model under the name the ad and dialog helpers use. */
    val chatViewModel: ChatViewModel
        get() = viewModel

    /** The AI id, as the helpers call it. */
    val aiId: String
        get() = chatId

    /**
     * Same value as chatId; the adapter listener and the dialog callbacks read the AI id through
     * it.
     */
    private fun getAdConfigId(): String = chatId

    companion object {
        /**
         * Shared by the storage permission request in the love record download and by the payment
         * started from the currency dialog; the two come back through different callbacks,
         * onRequestPermissionsResult and onActivityResult.
         */
        const val REQUEST_CODE = 1001

        /**
         * Static access to the activity's ad view model for code that holds only the activity,
         * such as the callbacks built in handleGenericError.
         */
        @JvmStatic
        fun getAdsViewModel(activity: MainChatActivity): AdsViewModel = activity.adsViewModel

        /**
         * Lifts the input bar above the keyboard and keeps the top bar below the status bar.
         * Both base margins are read once, before the listener is set, so repeated inset passes
         * always add to the original values instead of to an already raised margin.
         */
        @JvmStatic
        fun applyInsets(
            activity: MainChatActivity,
            defaultBottomMargin: Int,
            defaultTopMargin: Int,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            activity.binding.apply {
                // An inset pass that finds the keyboard showing resets these icons and hides the
                // bottom menu and inspiration panels.
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    moreMenu.setImageResource(R.drawable.ic_square_add)
                    bottomMenu.visibility = View.GONE
                    inspiration.setImageResource(R.drawable.ic_more_send)
                    inspirationLayout.visibility = View.GONE
                }
            }
            // Worked example: with the keyboard open, an IME bottom of 900 and a navigation bar of
            // 48 give keyboardHeight 852; with the keyboard closed the IME bottom is 0, or at most
            // the bar, and the height is 0.
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeBottom = imeInsets.bottom
            val systemBottom = systemInsets.bottom
            val keyboardHeight = if (imeBottom > systemBottom) (imeBottom - systemBottom) else 0

            (activity.binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The system bar part is left out because the root padding set below already
                // covers it, so margin plus padding lift the input bar by the keyboard's full
                // inset: 852 + 48 = 900 in the example.
                bottomMargin = defaultBottomMargin + keyboardHeight
                activity.binding.bottomInputLayout.layoutParams = this
            }

            // Top padding stays 0 because the top bar's own margin takes the status bar height
            // instead.
            v.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom)
            (activity.binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = defaultTopMargin + systemInsets.top
                activity.binding.topLayout.layoutParams = this
            }

            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }

        // ==================== 数据回调 ====================

        /**
         * The AI details arrived: show them, then load what depends on them. The history needs
         * the intimacy value, so it is requested only now.
         */
        @JvmStatic
        fun onAiDetailsLoaded(activity: MainChatActivity, data: AIDetailsData) {
            // onAiDetailsResult runs first so aiDetails is set before anything that reads it,
            // including the gift cache key and the intimacy checks in onAiHistoryResult.
            activity.onAiDetailsResult(data)
            activity.viewModel.loadCharacterDetail(activity.chatId)
            activity.viewModel.loadAiHistory(1, 20, activity.chatId)
        }

        /**
         * Turns the character detail into profile text and puts it into the "details" entry.
         * Either arrival order of detail and history ends with the same entry: if the history came
         * first the entry is replaced here, otherwise onAiHistoryResult later builds it from
         * draftText.
         */
        @JvmStatic
        fun applyCharacterDetail(activity: MainChatActivity, data: CharacterDetailData) {
            activity.onCharacterDetail(data)
            // The profile becomes the "details" entry at the top of the chat.
            activity.draftText = activity.characterInfo
            // indexOfFirst gives -1 when the history has not been built yet, and then only
            // draftText is updated.
            val index = activity.messageList.indexOfFirst { it.role == "details" }
            if (index >= 0) {
                activity.messageList[index] = MessageListRequest("details", activity.draftText)
                activity.adapter?.notifyItemChanged(index)
            }
        }

        /**
         * Applies the intimacy after an ad boost: the stage name, the bar, the stored aiDetails
         * value and the counter text all take data.currentIntimacy.
         */
        @JvmStatic
        fun onIntimacyBoostResult(activity: MainChatActivity, data: IntimacyBoostByAdData) {
            Log.d(activity.logTag, "intimacyBoostByAdResult: $data")
            activity.binding.intimacyTv.text =
                IntimacyStages.INSTANCE.getCurrentStage(data.currentIntimacy)?.name
            // Progress is measured against the next stage's threshold, not the current one; at the
            // last stage the bar is full.
            activity.binding.intimacyProgressBar.max =
                IntimacyStages.INSTANCE.getNextStage(data.currentIntimacy)?.threshold ?: data.currentIntimacy
            // The second argument animates the bar to the new value.
            activity.binding.intimacyProgressBar.setProgress(data.currentIntimacy, true)
            // Keeping aiDetails in step means later stage checks, such as the one in onAiAdClick,
            // see the boosted value without reloading the details.
            activity.aiDetails?.intimacyValue = data.currentIntimacy
            activity.binding.hotNum.text = "${data.currentIntimacy} 心动值"
            ToastUtil.showTopToast("亲密度 +${data.addedIntimacy}")
        }

        /**
         * The whole streamed reply arrived. If the last entry is an assistant message, it is
         * replaced rather than followed, so the list never ends with two assistant entries.
         */
        @JvmStatic
        fun onChatRecordResult(activity: MainChatActivity, data: ChatRecordData) {
            Log.d(activity.logTag, "chatCompletionsFullResult: $data")
            // A null content or record id becomes an empty string; the id is kept as msgId, which
            // voice playback uses to tell messages apart.
            val item = MessageListRequest(
                role = "assistant",
                content = data.content?.trim() ?: "",
                msgId = data.recordId ?: ""
            )
            val list = activity.messageList
            if (list.isNotEmpty() && list[list.size - 1].role == "assistant") {
                list.removeAt(list.size - 1)
            }
            list.add(item)
            // setMessages hands over the same list object before the full redraw, and the scroll
            // brings the new reply into view.
            activity.adapter?.setMessages(list)
            activity.adapter?.notifyDataSetChanged()
            activity.binding.recyclerView.scrollToPosition(list.size - 1)
            // isSending is cleared here and in handleApiException; until then onTextSent and
            // onEditorAction refuse to send another message.
            activity.isSending = false
            activity.messageListRequest = null
            // Each completed reply also raises intimacy with the "send_message" source and reports
            // the send-success event.
            activity.viewModel.addAiIntimacy(activity.chatId, "send_message")
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "聊天页",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        }

        /**
         * A mode was unlocked. The open mode dialog gets the new data; if no mode dialog is
         * showing, mode 3 is saved straight away, and chatModeSaved then leads to onModeChanged
         * and the new background.
         */
        @JvmStatic
        fun onModeUnlockResult(activity: MainChatActivity, unlockData: ChatModeUnlockData) {
            activity.changeModelDialog?.setData(unlockData)
            activity.chatModeUnlockData = unlockData
            if (activity.changeModelDialog == null || activity.changeModelDialog?.isShowing == false) {
                activity.viewModel.saveChatMode(activity.chatId.toIntOrNull() ?: 0, 3)
            }
        }

        /**
         * The outfit change was unlocked: the album is loaded and opens as the outfit dialog.
         */
        @JvmStatic
        fun onLoadComplete(activity: MainChatActivity, unlocked: Boolean) {
            if (unlocked) {
                // The flag is set before the request so onPrivateAlbumList knows this album result
                // should open the outfit dialog.
                activity.clothesRequested = true
                activity.viewModel.loadPrivateAlbumList(activity.chatId)
            }
        }

        /**
         * A null list from the view model is passed on as an empty one.
         */
        @JvmStatic
        fun onPrivateAlbumLoaded(activity: MainChatActivity, list: List<AlbumListData>?) {
            activity.onPrivateAlbumList(list ?: emptyList())
        }

        @JvmStatic
        fun onGiftConfigResult(activity: MainChatActivity, config: GiftConfigData) {
            Log.d(activity.logTag, "giftConfigListResult: $config")
            // unlockGifts reads the previous config from the cache before cacheGiftConfig
            // overwrites it, so the order of the next two calls matters: swapped, the cached lock
            // states would already be the fresh ones and unlocks that only the cached copy records
            // would be lost.
            activity.giftConfig = config
            // Locally unlocked gifts stay unlocked in the fresh config, which is then cached.
            activity.unlockGifts()
            activity.cacheGiftConfig()
        }

        /**
         * A false result changes nothing, and the unlock dialog stays open.
         */
        @JvmStatic
        fun onContentAdUnlockResult(activity: MainChatActivity, result: Boolean) {
            Log.d(activity.logTag, "contentAiAdUnlockDetailAddResult: $result")
            if (result) {
                ToastUtil.showTopToast("已成功解锁对话次数~")
                activity.viewModel.addBehavior(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    "other",
                    "other",
                    "续费解锁弹窗",
                    "解锁成功",
                    "",
                    "",
                    "首页",
                    ""
                )
                activity.unlockDialog?.dismiss()
            }
        }

        /**
         * Marks the AI as joined locally, so the join buttons answer with a toast instead of
         * starting another check.
         */
        @JvmStatic
        fun onHaremJoinResult(activity: MainChatActivity, result: String) {
            Log.d(activity.logTag, "haremJoinResult: $result")
            activity.aiDetails?.joinedHarem = true
            ToastUtil.showTopToast("加入成功")
        }

        @JvmStatic
        fun onHaremCheckResult(activity: MainChatActivity, data: HaremCheckJoinData) {
            // Exactly one branch runs. The harem is joined only when no expansion is needed.
            if (data.needExpand) {
                activity.showHaremExpandTip()
            } else {
                activity.refreshHarem()
            }
        }

        @JvmStatic
        fun onHaremExpanded(activity: MainChatActivity, data: HaremExpandData) {
            // Shown after the expansion succeeds, before the harem is joined.
            ToastUtil.showTopToast("宫殿增加成功")
            activity.refreshHarem()
        }

        /**
         * Shows the background for the mode loaded by loadChatMode: mode 1 uses the outfit
         * background when there is one and the normal image otherwise, modes 2 and 3 their own
         * images; any other mode leaves the background unchanged.
         */
        @JvmStatic
        fun applyChatMode(activity: MainChatActivity, mode: ChatModeUnlockData) {
            activity.chatModeUnlockData = mode
            mode.currentMode.let {
                when (it) {
                    1 -> if (!TextUtils.isEmpty(mode.dressBgUrl)) {
                        activity.resumePendingChat(mode.dressBgUrl)
                    } else {
                        activity.resumePendingChat(mode.normalBgImg)
                    }

                    2 -> activity.resumePendingChat(mode.loveBgImg)
                    3 -> activity.resumePendingChat(mode.unlimitedBgImg)
                }
            }
        }

        /**
         * Hands the saved mode to the private onModeChanged, which also shows a toast and updates
         * the open mode dialog.
         */
        fun onModeChanged(activity: MainChatActivity, data: ChatModeUnlockData) {
            activity.onModeChanged(data)
        }

        @JvmStatic
        fun onAdUnlockResult(activity: MainChatActivity, unlocked: Boolean) {
            // The dress data is reloaded whether or not the save succeeded.
            activity.viewModel.loadDressChange(activity.chatId)
        }

        /**
         * The boost is requested with the ad token whatever success holds.
         */
        fun onIntimacyResult(activity: MainChatActivity, adGroupId: String, success: Boolean) {
            activity.viewModel.boostIntimacyByAd(activity.chatId, adGroupId)
        }

        /**
         * Rebuilds messageList from scratch in this order: optional system prompt, the "details"
         * entry, history, then optional opening remarks.
         */
        fun onAiHistoryResult(activity: MainChatActivity, data: AIHistoryData) {
            Log.d(activity.logTag, "getAiHistoryInfoResult: $data")
            // The list is cleared and rebuilt, so loading the history again never doubles its
            // entries.
            activity.messageList.clear()
            if (!TextUtils.isEmpty(activity.aiDetails?.introduction)) {
                // The exclusive name is appended to the system prompt only at or above the
                // threshold of the stage at index 1. Example: threshold 100 and intimacy 120 add
                // the call-name sentence; intimacy 80, or no stage at index 1 (threshold taken as
                // Int.MAX_VALUE), adds nothing.
                val intimacyValue = activity.aiDetails?.intimacyValue!!
                val curIntimacy = IntimacyStages.INSTANCE.getStageAt(1)
                val call = if (intimacyValue >= (curIntimacy?.threshold ?: Int.MAX_VALUE)) {
                    if (!TextUtils.isEmpty(activity.aiDetails?.exclusiveCallName)) "你需要称呼我为：${activity.aiDetails?.exclusiveCallName}" else ""
                } else {
                    ""
                }
                activity.messageList.add(
                    MessageListRequest(
                        "system",
                        (activity.aiDetails?.introduction ?: "") + call
                    )
                )
            }
            // draftText is still empty if the character detail has not arrived;
            // applyCharacterDetail fills this entry later.
            activity.messageList.add(MessageListRequest("details", activity.draftText))
            val records = data.records

            // Records are walked in reverse, so records [c, b, a] are shown as a, b, c from top to
            // bottom.
            for (record in records.reversed()) {
                val userQuestion = record.userQuestion?.trim() ?: ""
                val aiAnswer = record.aiAnswer?.trim() ?: ""
                val aiUniqueId = record.id?.trim() ?: ""

                // Each side of a record is added only when it is non-empty after trimming, so a
                // record with only an answer adds just the assistant entry.
                if (userQuestion.isNotEmpty()) {
                    activity.messageList.add(MessageListRequest("user", userQuestion))
                }
                if (aiAnswer.isNotEmpty()) {
                    // The record id becomes the message id that voice playback of this answer
                    // uses.
                    activity.messageList.add(MessageListRequest("assistant", aiAnswer, msgId = aiUniqueId))
                }
            }

            val intimacyValue = activity.aiDetails?.intimacyValue ?: 0
            val intimacyIndex = IntimacyStages.INSTANCE.getStageIndex(intimacyValue)
            // Opening remarks are added from stage index 1 upward; "%name%" becomes the exclusive
            // call name, or "你" when that is empty or missing, and remarks that trim to nothing
            // are skipped.
            if (intimacyIndex > 0) {
                if (!TextUtils.isEmpty(activity.aiDetails?.openingRemarks)) {
                    val remarks = activity.aiDetails?.openingRemarks?.replace(
                        "%name%",
                        activity.aiDetails?.exclusiveCallName?.ifEmpty { "你" } ?: "你")
                        ?.trim() ?: ""
                    if (remarks.isNotEmpty()) {
                        activity.messageList.add(MessageListRequest("assistant", remarks))
                    }
                }
            }
            AppLogger.log("MainChatActivity", "messages: ${activity.messageList}")
            activity.adapter?.setMessages(activity.messageList)
            activity.adapter?.notifyDataSetChanged()
            // The list always holds at least the "details" entry at this point, so the scroll
            // position is valid.
            activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
        }

        /**
         * A null reply list clears the suggestions; the spinner shown by onMoreSendClick is then
         * swapped back for the list.
         */
        fun onInspireRepliesResult(activity: MainChatActivity, replies: List<String>?) {
            Log.d(activity.logTag, "chatInspireRepliesResult: $replies")
            activity.inspirationAdapter?.replaceSuggestions(replies ?: emptyList())
            activity.inspirationAdapter?.notifyDataSetChanged()
            activity.binding.inspirationLoading.visibility = View.GONE
            activity.binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onChatTtsResult(activity: MainChatActivity, data: ChatTtsData) {
            Log.d(activity.logTag, "chatTtsResult: $data")
            // The loading dialog shown by onPlayVoice closes whether or not a file came back, and
            // any earlier clip is stopped and released first; with an empty fileUrl nothing new
            // plays.
            activity.loadingDialog.dismiss()
            activity.cancelRequests()
            if (!TextUtils.isEmpty(data.fileUrl)) {
                val player = MediaPlayer()
                // Playback starts only once asynchronous preparation finishes; the player is
                // stored at once, so cancelRequests can release it even while it is still
                // preparing.
                player.setOnPreparedListener { player2 -> onMediaPrepared(player, player2) }
                player.setOnCompletionListener { player1 -> onAudioCompleted(activity, player1) }
                // onAudioError returns false, and MediaPlayer then calls the completion listener,
                // so onAudioCompleted also runs after an error.
                player.setOnErrorListener { player1, what, extra ->
                    activity.onAudioError(player1, what, extra)
                }
                activity.currentAudioUrl = data.fileUrl
                player.setDataSource(data.fileUrl)
                player.prepareAsync()
                activity.mediaPlayer = player
            }
        }

        /**
         * Starts the player captured when the listener was set; the second argument is the player
         * that finished preparing.
         */
        fun onMediaPrepared(mp: MediaPlayer, player: MediaPlayer?) {
            mp.start()
        }

        /**
         * Clearing videoUrl means the next tap on the same message requests the voice again
         * instead of stopping it.
         */
        @JvmStatic
        fun onAudioCompleted(activity: MainChatActivity, player: MediaPlayer) {
            activity.currentAudioUrl = null
            activity.videoUrl = null
        }

        /**
         * Gives callers the current voice player, or null when none is loaded.
         */
        fun getMediaPlayer(activity: MainChatActivity): MediaPlayer? {
            return activity.mediaPlayer
        }

        /**
         * Stores the view that the love record save retries after the permission result.
         */
        fun setBottomLayout(activity: MainChatActivity, layout: RelativeLayout) {
            activity.bottomLayout = layout
        }

        fun onCancelRequests(activity: MainChatActivity) {
            activity.cancelRequests()
        }

        /**
         * Settles a failed request by error code. isSending and the loading dialog are reset for
         * every code, so an unlisted code only ends the pending state; each listed code also drops
         * the unanswered user message before its own dialog or event.
         */
        @JvmStatic
        fun handleApiException(activity: MainChatActivity, e: ApiException) {
            Log.d(activity.logTag, "apiException: $e")
            activity.isSending = false
            activity.dismissLoadingDialog()
            when (e.code) {
                // 400 only drops the message, with no dialog and no event.
                400 -> {
                    activity.dropUnansweredMessage()
                }

                601 -> {
                    // 发送失败
                    activity.dropUnansweredMessage()
                    // 601 also opens the continue-chat unlock dialog and reports the send failure.
                    activity.onMessageSendFailed()
                    activity.viewModel.addBehavior(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        "",
                    )
                }

                602 -> {
                    // 存在敏感词
                    ToastUtil.showTopToast(e.message)
                    activity.dropUnansweredMessage()
                    activity.viewModel.addBehavior(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "聊天页",
                        "敏感词拦截",
                        "",
                        "",
                        "首页",
                        "",
                    )
                    activity.viewModel.addBehavior(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        "",
                    )
                }

                603 -> {
                    // 需要开通vip
                    activity.dropUnansweredMessage()
                    // 603 offers VIP through the VIP tip dialog.
                    activity.showVipTipDialog()
                }

                606 -> {
                    // 需要解锁
                    activity.dropUnansweredMessage()
                    // 606 opens the unlock dialog with type 0 for VIP users and type 1 otherwise;
                    // 607 below always uses type 1.
                    if (App.isVip()) {
                        activity.showChatUnlockDialog(0)
                    } else {
                        activity.showChatUnlockDialog(1)
                    }
                }

                607 -> {
                    // 需要解锁
                    activity.dropUnansweredMessage()
                    activity.showChatUnlockDialog(1)
                }

                609 -> {
                    // 心动币不足
                    activity.dropUnansweredMessage()
                    // 609 opens the insufficient-amount dialog, whose confirm leads to the
                    // currency purchase.
                    activity.handleGenericError()
                }

                else -> {}
            }
        }

        // ==================== 点击事件 ====================

        @JvmStatic
        fun onBackClick(activity: MainChatActivity, view: View) {
            // Finishing runs onStop and onDestroy, which release the voice and video players.
            activity.finish()
        }

        @JvmStatic
        fun onUpIntimacyClick(activity: MainChatActivity, view: View) {
            // The same token goes to the reward ad task and, through onIntimacyResult, to the
            // boost request.
            val token = UuidGenerator.generateHexToken()
            AdManager.showRewardAd(
                activity,
                UpIntimacyAdCallback(
                    token,
                    activity.getAdsViewModel(),
                    AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                    activity.loadingDialog
                ) { result -> onIntimacyResult(activity, token, result) },
                false,
            )
        }

        @JvmStatic
        fun onMoreSendClick(activity: MainChatActivity, view: View) {
            // Opening the inspiration panel hides the keyboard and closes the bottom menu first,
            // so only one bottom panel shows at a time.
            activity.resetInputPanel()
            activity.binding.moreMenu.setImageResource(R.drawable.ic_square_add)
            activity.binding.bottomMenu.visibility = View.GONE
            if (activity.binding.inspirationLayout.visibility == View.GONE) {
                activity.binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                activity.binding.inspirationLayout.visibility = View.VISIBLE
                // The old suggestions are hidden and the spinner shown until the new ones arrive.
                activity.binding.inspirationRecyclerView.visibility = View.GONE
                activity.binding.inspirationLoading.visibility = View.VISIBLE
                // Suggestions are requested anew each time the panel opens; onInspireRepliesResult
                // fills them in.
                activity.viewModel.loadChatInspire(activity.chatId)
                return
            }
            // Reached only when the panel was already showing, so this path closes it.
            activity.binding.inspiration.setImageResource(R.drawable.ic_more_send)
            activity.binding.inspirationLayout.visibility = View.GONE
        }

        @JvmStatic
        fun onMoreClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击更多功能-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            // Mirror of onMoreSendClick: the inspiration panel is closed before the bottom menu
            // toggles.
            activity.resetInputPanel()
            activity.binding.inspiration.setImageResource(R.drawable.ic_more_send)
            activity.binding.inspirationLayout.visibility = View.GONE
            if (activity.binding.bottomMenu.visibility == View.GONE) {
                activity.binding.moreMenu.setImageResource(R.drawable.ic_show_menu)
                activity.binding.bottomMenu.visibility = View.VISIBLE
            } else {
                activity.binding.moreMenu.setImageResource(R.drawable.ic_square_add)
                activity.binding.bottomMenu.visibility = View.GONE
            }
        }

        @JvmStatic
        fun onSendClick(activity: MainChatActivity, view: View) {
            // Passes the view on to the activity's onSendMessageClick.
            activity.onSendMessageClick(view)
        }

        /**
         * Unlike onEditorAction, this path does not check empty text before sending.
         */
        fun onTextSent(activity: MainChatActivity, text: String) {
            // Ignored while a message is still waiting for its reply.
            if (activity.isSending) return
            activity.sendMessage(text)
            // The inspiration panel closes after a suggestion is sent.
            activity.binding.inspirationLayout.visibility = View.GONE
            activity.binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }

        fun onEditorAction(
            activity: MainChatActivity,
            view: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Both the IME send action and an Enter key-down count as send; the event is reported
            // as handled even when nothing is sent.
            return if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) { // 获取输入框中的文本内容
                // The input is trimmed, so text of only spaces counts as empty.
                val content = activity.binding.messageInput.text?.toString()?.trim() ?: ""
                // 检查输入框是否为空
                if (content.isNotEmpty() && !activity.isSending) {
                    activity.sendMessage(content)
                    // The field is cleared only when the message was actually sent.
                    activity.binding.messageInput.text?.clear()
                }
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun onLoveRecordClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击恋爱记录-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            activity.showLoveRecordDialog()
        }

        /**
         * Opens the love record dialog, as onLoveRecordClick does, without the click report.
         */
        fun onRefreshRequested(activity: MainChatActivity) {
            activity.showLoveRecordDialog()
        }

        @JvmStatic
        fun onChangeClothesClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部更衣-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            activity.showChangeClothesDialog()
        }

        fun onChangeModelClick(activity: MainChatActivity, v: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部更换模式-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            activity.showChangeModelDialog(activity.chatModeUnlockData)
        }

        @JvmStatic
        fun onChatUnlockLevel(activity: MainChatActivity, level: Int) {
            activity.showChatUnlockTip(level)
        }

        @JvmStatic
        fun openSquare(activity: MainChatActivity, view: View) {
            // Opens MainActivity with "extra_go_to_square" set to true, the same extra the
            // INTIMATE_SCENE play tip sends.
            activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                putExtra("extra_go_to_square", true)
            })
        }

        @JvmStatic
        fun openGroupPhoto(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部合照-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            // Opens GroupPhotoActivity with no extras; onGroupPhotoClick and the PHOTO play tip do
            // the same.
            activity.startActivity(Intent(activity, GroupPhotoActivity::class.java))
        }

        fun onGroupPhotoClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击底部合照-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            activity.startActivity(Intent(activity, GroupPhotoActivity::class.java))
        }

        fun onPrivateAlbumClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击底部私密相册-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            val intent = Intent(activity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", activity.chatId)
            // Opens RoleCenterActivity on tab index 2. onHeadImgClick passes no tab.
            intent.putExtra("extra_tab_position", 2)
            activity.startActivity(intent)
        }

        fun onTopGameClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击顶部惩罚游戏-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            // Logs the click and then opens the punishment game.
            activity.reloadChatData()
        }

        /** The avatar opens the role centre on its first tab. */
        fun onHeadImgClick(activity: MainChatActivity, view: View) {
            val intent = Intent(activity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", activity.chatId)
            activity.startActivity(intent)
        }

        fun onJoinHaremClick(activity: MainChatActivity, v: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部加入后宫-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )

            // When aiDetails or its joinedHarem is null the AI counts as joined, so only an
            // explicit false starts the check.
            val isJoined = activity.aiDetails?.joinedHarem ?: true
            if (!isJoined) {
                activity.viewModel.checkHaremJoin(activity.chatId)
            } else {
                ToastUtil.showTopToast("已在后宫中")
            }
        }

        fun onRoleCenterClick(activity: MainChatActivity, v: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部私密相册-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                "首页",
                ""
            )
            // Same extras as onPrivateAlbumClick, tab index 2, copied by type; a value of any
            // other type would be left out.
            val pairs = arrayOf<Pair<String, Any>>(
                "aiAdConfigId" to activity.chatId,
                "extra_tab_position" to 2
            )
            val intent = Intent(activity, RoleCenterActivity::class.java)
            for ((key, value) in pairs) {
                when (value) {
                    is String -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                }
            }
            activity.startActivity(intent)
        }

        fun onRankingClick(activity: MainChatActivity, v: View) {
            // RankingActivity receives only the AI id.
            val pairs = arrayOf<Pair<String, Any>>("aiAdConfigId" to activity.chatId)
            val intent = Intent(activity, RankingActivity::class.java)
            for ((key, value) in pairs) {
                when (value) {
                    is String -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                }
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onAiAdClick(activity: MainChatActivity, view: View) {
            // The click does nothing until aiDetails has loaded. Only stage index 2 or higher
            // opens ChangeNameActivity; lower stages just show a toast.
            if (IntimacyStages.INSTANCE.getStageIndex(activity.aiDetails?.intimacyValue ?: return) >= 2) {
                val pairs = arrayOf<Pair<String, Any?>>(
                    "aiAdConfigId" to activity.chatId,
                    "aiAdConfigName" to activity.aiDetails?.aiName,
                    "aiAdConfigImg" to activity.aiDetails?.avatar
                )
                val intent = Intent(activity, ChangeNameActivity::class.java)
                // Null values are skipped and leave no extra.
                for ((key, value) in pairs) {
                    when (value) {
                        is String -> intent.putExtra(key, value)
                        is Int -> intent.putExtra(key, value)
                        is Long -> intent.putExtra(key, value)
                        is Boolean -> intent.putExtra(key, value)
                        is Float -> intent.putExtra(key, value)
                        is Double -> intent.putExtra(key, value)
                        is Bundle -> intent.putExtra(key, value)
                        is Serializable -> intent.putExtra(key, value)
                    }
                }
                activity.startActivity(intent)
            } else {
                ToastUtil.showTopToast("亲密度不够哦")
                return
            }
        }

        /**
         * Opens the punishment game dialog through reloadChatData.
         */
        @JvmStatic
        fun onReloadChat(activity: MainChatActivity) {
            activity.reloadChatData()
        }

        @JvmStatic
        fun onShareClick(activity: MainChatActivity, view: View) {
            // Builds the share text from the AI name, "AI" when it is missing, plus the
            // introduction on a new line when there is one; the love record dialog's share builds
            // the same text.
            val sb = StringBuilder()
            val aiName = activity.aiDetails?.aiName ?: "AI"
            sb.append("快来和 $aiName 聊天吧！")
            if (!TextUtils.isEmpty(activity.aiDetails?.introduction)) {
                sb.append("\n" + activity.aiDetails?.introduction)
            }
            val shareText = sb.toString()
            val shareCardIntent = Intent()
            shareCardIntent.action = Intent.ACTION_SEND
            shareCardIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareCardIntent.type = "text/plain"
            // createChooser shows the system share picker instead of going straight to a default
            // app.
            activity.startActivity(Intent.createChooser(shareCardIntent, "分享到"))
        }
    }

    // ====================================广告回调类====================================

    // VIP提示弹窗关闭后展示插屏广告
    private class TipDialogCloseAdCallback(
        adsViewModel: AdsViewModel,
        eventId: String,
    ) : AdShowAction(adsViewModel, eventId)

    // 展示VIP提示弹窗底部广告
    private class TipDialogBottomAdCallback(
        adsViewModel: AdsViewModel,
        eventId: String,
    ) : NativeAdDelegate(
        adsViewModel,
        eventId,
    )

    /**
     * Reward ad task for the intimacy boost; it passes its arguments on to RewardAdTask in this
     * order, with false and 0 fixed between the token and the loading dialog.
     */
    private class UpIntimacyAdCallback(
        token: String,
        adsViewModel: AdsViewModel,
        eventId: String,
        loadingDialog: com.garnolio.fj.ui.dialog.LoadingDialog,
        onResult: (Boolean) -> Unit,
    ) : RewardAdTask(
        adsViewModel,
        eventId,
        token,
        false,
        0,
        loadingDialog,
        onResult,
    )

    // ====================================广告回调类====================================

    override fun getViewBinding(): ActivityMainChatBinding =
        ActivityMainChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    /**
     * Order matters here: chatId is set before loadAiAdConfig, and the margins are read from the
     * layout before the inset listener can change them.
     */
    override fun initData() {
        super.initData()
        chatId = intent.getStringExtra("aiAdConfigId").toString()

        // 初始化 RecyclerView
        adapter = MainChatAdapter(this, MainChatAdapter.TYPE_MAIN_CHAT)
        val layoutManager = LinearLayoutManager(this@MainChatActivity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // 设置窗口 Insets 监听
        val defaultBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val defaultTopMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // The listener sits on the root view, so every inset change, the keyboard opening
        // included, runs applyInsets with the margins captured above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
            applyInsets(this, defaultBottomMargin, defaultTopMargin, v, insets)
        }

        // Starts the load chain; the details result then requests the profile, history, chat mode
        // and gift config.
        viewModel.loadAiAdConfig(chatId)

        // A tapped suggestion is sent as it stands, behind the same isSending check as typed text.
        inspirationAdapter = InspirationSuggestionAdapter { inspiredText: String ->
            onTextSent(this@MainChatActivity, inspiredText)
        }
        val llm = LinearLayoutManager(
            this@MainChatActivity,
            LinearLayoutManager.VERTICAL,
            false
        )

        binding.inspirationRecyclerView.layoutManager = llm
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // 设置字体
        FontHelper.applyToTextView(binding.hotNum)
        FontHelper.applyToTextView(binding.messageInput)
    }

    override fun initObserver() {
        // Each observer forwards its value to a companion handler. Most unwrap the value with !!,
        // so those LiveData must not emit null; albumList, dressChange and chatInspire pass null
        // on or skip it.
        super.initObserver()

        // 监听 AI 详情加载结果
        viewModel.aiDetails.observe(this@MainChatActivity, Observer<AIDetailsData?> {
            onAiDetailsLoaded(this@MainChatActivity, it!!)
        })

        // 监听角色详情加载结果
        viewModel.characterDetail.observe(this@MainChatActivity, Observer<CharacterDetailData?> { data ->
            applyCharacterDetail(this@MainChatActivity, data!!)
        })

        // 监听亲密度增加结果
        viewModel.intimacyBoost.observe(this@MainChatActivity, Observer<IntimacyBoostByAdData?> {
            onIntimacyBoostResult(this@MainChatActivity, it!!)
        })

        // 监听聊天记录结果
        viewModel.chatRecordResult.observe(this@MainChatActivity, Observer<ChatRecordData?> {
            onChatRecordResult(this@MainChatActivity, it!!)
        })

        // 监听 AI 历史结果
        viewModel.aiHistory.observe(this@MainChatActivity, Observer<AIHistoryData?> {
            onAiHistoryResult(this@MainChatActivity, it!!)
        })

        viewModel.adUnlockResult.observe(this@MainChatActivity, Observer<Boolean?> {
            onContentAdUnlockResult(this@MainChatActivity, it!!)
        })

        // 监听聊天模式解锁结果
        viewModel.chatModeUnlock.observe(this@MainChatActivity, Observer<ChatModeUnlockData?> {
            onModeUnlockResult(this@MainChatActivity, it!!)
        })

        // 监听聊天模式保存结果
        viewModel.chatModeSaved.observe(this@MainChatActivity, Observer<ChatModeUnlockData?> {
            onModeChanged(this@MainChatActivity, it!!)
        })

        // 监听当前聊天模式
        viewModel.chatModeGot.observe(this@MainChatActivity, Observer<ChatModeUnlockData?> {
            applyChatMode(this@MainChatActivity, it!!)
        })

        // 监听穿戴解锁结果
        viewModel.dressUnlockResult.observe(this@MainChatActivity, Observer<Boolean?> {
            onLoadComplete(this@MainChatActivity, it!!)
        })

        // The album list may be null; onPrivateAlbumLoaded turns that into an empty list.
        viewModel.albumList.observe(this@MainChatActivity, Observer { onPrivateAlbumLoaded(this@MainChatActivity, it) })

        // 监听穿戴更换
        viewModel.dressChange.observe(this@MainChatActivity, Observer { it?.let { data -> onDressChanged(data) } })

        viewModel.dressSaveResult.observe(this@MainChatActivity, Observer<Boolean?> {
            onAdUnlockResult(this@MainChatActivity, it!!)
        })

        viewModel.haremJoinResult.observe(this@MainChatActivity, Observer<String?> {
            onHaremJoinResult(this@MainChatActivity, it!!)
        })

        // 监听检查加入后宫
        viewModel.haremCheckJoin.observe(this@MainChatActivity, Observer<HaremCheckJoinData?> {
            onHaremCheckResult(this@MainChatActivity, it!!)
        })

        viewModel.haremExpand.observe(this@MainChatActivity, Observer<HaremExpandData?> {
            onHaremExpanded(this@MainChatActivity, it!!)
        })

        // 监听灵感回复结果
        viewModel.chatInspire.observe(this@MainChatActivity, Observer {
            onInspireRepliesResult(this@MainChatActivity, it)
        })

        // 监听 TTS 请求结果
        viewModel.chatTts.observe(this@MainChatActivity, Observer<ChatTtsData?> {
            onChatTtsResult(this@MainChatActivity, it!!)
        })

        // 监听礼物配置
        viewModel.giftConfig.observe(this@MainChatActivity, Observer<GiftConfigData?> {
            onGiftConfigResult(this@MainChatActivity, it!!)
        })

        // 监听 API 异常
        viewModel.apiException.observe(this@MainChatActivity, Observer<ApiException?> { apiException: ApiException? ->
            handleApiException(this@MainChatActivity, apiException!!)
        })
    }

    override fun initClick() {
        // Wires every clickable view; the chat list's item listener goes through the adapter
        // created in initData.
        super.initClick()

        binding.back.setOnClickListener { onBackClick(this, it) }
        adapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onIntimacyClick() {
                super.onIntimacyClick()

                // aiDetails must have loaded before this tap: the !! on its intimacy value throws
                // otherwise. Below stage index 2 only a toast is shown.
                if (IntimacyStages.INSTANCE.getStageIndex(aiDetails?.intimacyValue!!) < 2) {
                    ToastUtil.showTopToast("亲密度不够哦")
                    return
                }

                // A null name or avatar is skipped by putExtraPairs and leaves no extra.
                val params = arrayOf(
                    "aiAdConfigId" to getAdConfigId(),
                    "aiAdConfigName" to aiDetails?.aiName,
                    "aiAdConfigImg" to aiDetails?.avatar
                )

                startActivity(
                    Intent(
                        this@MainChatActivity,
                        ChangeNameActivity::class.java
                    ).putExtraPairs(*params)
                )
            }

            override fun onPlayTipClick(type: PlayTipType, data: MessageListRequest?) {

                // Each play tip in the chat list maps to the same action as its button elsewhere
                // on the page.
                when (type) {
                    PlayTipType.INTIMATE_SCENE -> {
                        val params = arrayOf<Pair<String, Any?>>(
                            "extra_go_to_square" to true
                        )

                        startActivity(
                            Intent(
                                this@MainChatActivity,
                                MainActivity::class.java
                            ).putExtraPairs(*params)
                        )
                    }

                    PlayTipType.OUTFIT_CHANGE -> {

                        showChangeClothesDialog()
                    }

                    PlayTipType.PUNISHMENT_GAME -> {

                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天栏惩罚游戏-${aiDetails?.id}-${aiDetails?.aiName}",
                            "首页",
                            ""
                        )
                        reloadChatData()
                    }

                    PlayTipType.INTIMACY -> {

                        // One token serves both the ad task and the boost request.
                        val adId = UuidGenerator.generateHexToken()

                        AdManager.showRewardAd(
                            this@MainChatActivity,
                            ChatLoadingAdsTaskB(
                                adId,
                                adsViewModel,
                                AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                                loadingDialog
                            ) {
                                viewModel.boostIntimacyByAd(getAdConfigId(), adId)
                            },
                            false
                        )
                    }

                    PlayTipType.HAREM -> {

                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天添加后宫-${aiDetails?.id}-${aiDetails?.aiName}",
                            "首页",
                            ""
                        )

                        // Only an explicit false starts the check; a null value counts as joined.
                        if (aiDetails?.joinedHarem == false) {
                            viewModel.checkHaremJoin(getAdConfigId())
                        } else {
                            ToastUtil.showTopToast("已在后宫中")
                        }
                    }

                    PlayTipType.PHOTO -> {
                        startActivity(Intent(this@MainChatActivity, GroupPhotoActivity::class.java))
                    }

                    PlayTipType.RANKING -> {
                        startActivity(
                            Intent(this@MainChatActivity, RankingActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to getAdConfigId()
                            )
                        )
                    }

                    PlayTipType.PRIVATE_ALBUM -> {
                        // Tab index 2 here and 3 for MOMENTS, matching onPrivateAlbumClick and
                        // onMomentsClick.
                        startActivity(
                            Intent(this@MainChatActivity, RoleCenterActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to getAdConfigId(),
                                "extra_tab_position" to 2
                            )
                        )
                    }

                    PlayTipType.LOVE_RECORD -> {
                        showLoveRecordDialog()
                    }

                    PlayTipType.MOMENTS -> {
                        startActivity(
                            Intent(this@MainChatActivity, RoleCenterActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to getAdConfigId(),
                                "extra_tab_position" to 3
                            )
                        )
                    }
                }
            }

            // Toggles voice for one message, keyed by its msgId; a message without an id cannot be
            // played. Example: with clip A playing, a tap on B requests B's audio, while a second
            // tap on A during playback stops it.
            override fun onPlayVoice(position: Int, data: MessageListRequest?) {
                val videoUrl = data?.msgId
                if (videoUrl.isNullOrEmpty()) return

                val player = mediaPlayer
                // A new request is made when there is no player, when it is not playing, or when
                // the tap is on another message.
                if (player == null || !player.isPlaying || this@MainChatActivity.videoUrl != videoUrl) {
                    this@MainChatActivity.videoUrl = videoUrl
                    // The loading dialog stays until onChatTtsResult or handleApiException
                    // dismisses it.
                    loadingDialog.show()
                    viewModel.requestChatTts(getAdConfigId(), data?.content.toString(), videoUrl)
                    return
                }

                // Tapping the message that is playing stops it
                cancelRequests()
                this@MainChatActivity.videoUrl = null
                // The whole list is redrawn after the stop.
                adapter?.notifyDataSetChanged()
            }

            override fun onItemClick(view: View, position: Int, data: MessageListRequest?) {}
        })

        binding.headImgCard.setOnClickListener { onHeadImgClick(this, it) }
        binding.root.setOnClickListener(this::onActionClick)

        binding.exclusiveIdentity.setOnClickListener { onAiAdClick(this, it) }
        binding.addHarem.setOnClickListener(this::onAddHaremClick)
        // This method reference picks the private one-argument onMoreClick, which toggles the top
        // menu; the lambda on moreMenu below calls the companion onMoreClick, which toggles the
        // bottom menu.
        binding.menu.setOnClickListener(this::onMoreClick)
        binding.messageInput.setOnEditorActionListener { v, actionId, event -> onEditorAction(this, v, actionId, event) }
        binding.inspiration.setOnClickListener { onMoreSendClick(this, it) }
        binding.moreMenu.setOnClickListener { onMoreClick(this, it) }
        binding.ivGift.setOnClickListener(this::onGiftClick)
        binding.punishmentGame.setOnClickListener { onTopGameClick(this, it) }
        binding.groupPhoto.setOnClickListener { openGroupPhoto(this, it) }
        binding.loveRecord.setOnClickListener { onLoveRecordClick(this, it) }
        binding.album.setOnClickListener { onRoleCenterClick(this, it) }
        binding.intimacyScene.setOnClickListener { openSquare(this, it) }
        binding.ranking.setOnClickListener { onRankingClick(this, it) }
        // The top mode button goes straight to the unlock of mode 3; changeModel2 opens the mode
        // dialog instead.
        binding.changeModel.setOnClickListener(this::onChangeModeClick)
        binding.changeModel2.setOnClickListener { onChangeModelClick(this, it) }
        binding.lookAds.setOnClickListener { onUpIntimacyClick(this, it) }
        binding.punishmentGameBottom.setOnClickListener(this::onPunishmentGameClick)
        binding.friendBottom.setOnClickListener(this::onMomentsClick)
        binding.albumBottom.setOnClickListener { onPrivateAlbumClick(this, it) }
        binding.groupPhotoBottom.setOnClickListener { onGroupPhotoClick(this, it) }
        binding.addHaremBottom.setOnClickListener { onJoinHaremClick(this, it) }
        binding.changeClothesBottom.setOnClickListener { onChangeClothesClick(this, it) }
        binding.shareBottom.setOnClickListener { onShareClick(this, it) }
        binding.reportBottom.setOnClickListener(this::onComplaintClick)
        // A tap on the intimacy area opens the explanation dialog.
        binding.intimacyLayout.setOnClickListener(this::showIntimacyExplanation)
    }

    // Copies each pair into the intent as an extra; values of other types are skipped
    private fun Intent.putExtraPairs(vararg pairs: Pair<String, Any?>): Intent {
        // A null value matches no branch, so it adds no extra either.
        for ((key, value) in pairs) {
            when (value) {
                is String -> putExtra(key, value)
                is Int -> putExtra(key, value)
                is Long -> putExtra(key, value)
                is Boolean -> putExtra(key, value)
                is Float -> putExtra(key, value)
                is Double -> putExtra(key, value)
                is Bundle -> putExtra(key, value)
                is Serializable -> putExtra(key, value)
            }
        }
        return this
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the payment started in showPurchaseCurrencyDialog counts;
        // the purchase dialog is then closed and dropped.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // 支付成功，更新状态
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the voice player, then the video player, and closes a purchase dialog that is
        // still showing.
        cancelRequests()
        clearPendingDialogs()
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // An empty result, as when the request was interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新尝试保存图片
                bottomLayout?.let { onSendMessageClick(it) }
                // Cleared after the retry so a later grant does not save again from the same view.
                bottomLayout = null
            } else {
                ToastUtil.showTopToast("需要存储权限才能保存图片")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty bgUrl, before any background was set, skips the call.
        if (bgUrl.isNotEmpty()) {
            resumePendingChat(bgUrl)
        }
    }

    override fun onStop() {
        super.onStop()
        // Both players are released whenever the page is no longer visible.
        clearPendingDialogs()
        cancelRequests()
    }

    // ==================== 页面数据 ====================

    private fun onAiDetailsResult(details: AIDetailsData) {
        Log.d(logTag, "getAiAdConfigResult: $details-----${AppDataManager.intimacyConfigData}")
        aiDetails = details
        // Reads the cached gift config before the remote one requested below; aiDetails must be
        // set on the line above, because the cache key uses the AI id.
        loadGiftConfig()
        val level = IntimacyStages.INSTANCE.getStageIndex(details.intimacyValue)
        binding.intimacyTv.text = IntimacyStages.INSTANCE.getCurrentStage(details.intimacyValue)?.name
        // The bar runs from zero to the next stage's threshold, and the raw intimacy value is the
        // progress. For example, an intimacy of 150 with a next threshold of 300 shows a half-full
        // bar; at the last stage, which has no next threshold, the bar is full.
        binding.intimacyProgressBar.max =
            IntimacyStages.INSTANCE.getNextStage(details.intimacyValue)?.threshold ?: details.intimacyValue
        binding.intimacyProgressBar.setProgress(details.intimacyValue, true)
        AppLogger.d("ChatActivity", "currentIntimacyLevel: $level")
        // chatId is parsed to an Int; a non-numeric id, such as "null", becomes 0.
        viewModel.loadChatMode(chatId.toIntOrNull() ?: 0)
        // updateChatHeader shows aiDetails.bgImg; when applyChatMode handles the mode result, it
        // replaces that background with the mode's own.
        updateChatHeader()
        // The remote gift config arrives in onGiftConfigResult, which merges the unlock flags and
        // rewrites the cache.
        viewModel.loadGiftConfig()
        val trigger = BehaviorTrigger.AI_INTO_MAINCHAT
        // Reports that the single chat page was entered for this AI.
        viewModel.addBehavior(
            trigger.value, "other", "UserInto", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "${aiDetails?.id}-${aiDetails?.aiName}", "\u9996\u9875", ""
        )
    }

    private fun updateChatHeader() {
        GlideUtils.loadThumbnail(this, aiDetails?.avatar, binding.headImg)
        GlideUtils.loadDrawableFromRes(this, R.drawable.ic_model_btn, binding.changeModel)
        adapter?.roleAvatar = aiDetails?.avatar
        binding.name.text = aiDetails?.aiName
        if (!TextUtils.isEmpty(aiDetails?.bgImg)) {
            resumePendingChat(aiDetails?.bgImg)
        }
        // Gender 0 shows the boy icon; any other value, null included, shows the girl icon.
        if (aiDetails?.gender == 0) {
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        } else {
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        // A missing aiDetails makes the counter read "null" before the unit.
        binding.hotNum.text = "${aiDetails?.intimacyValue} 心动值"
    }

    /**
     * Builds the character profile text from the non-blank detail fields.
     */
    private fun onCharacterDetail(data: CharacterDetailData) {
        // The album is fetched ahead so the outfit dialog can open from it later.
        viewModel.loadPrivateAlbumList(chatId)
        // Worked example: height "170", age " ", bust "90", waist null and hip "88" give two
        // lines, "身高：170 cm" and "三围：90-88"; blank fields are left out and the measurements are
        // joined with "-".
        val lines = ArrayList<String>()
        data.height?.takeIf { it.isNotBlank() }?.let { lines.add("身高：$it cm") }
        data.age?.takeIf { it.isNotBlank() }?.let { lines.add("年龄：$it 岁") }
        val measurements = listOfNotNull(
            data.bust?.takeIf { it.isNotBlank() },
            data.waist?.takeIf { it.isNotBlank() },
            data.hip?.takeIf { it.isNotBlank() }
        )
        if (measurements.isNotEmpty()) {
            lines.add("三围：" + measurements.joinToString("-"))
        }
        data.introduction?.takeIf { it.isNotBlank() }?.let { lines.add("简介：$it") }
        characterInfo = lines.joinToString("\n")
    }

    /**
     * A success reloads the AI details, which restarts the whole load chain through
     * onAiDetailsLoaded.
     */
    private fun onReloadResult(success: Boolean) {
        if (success) {
            viewModel.loadAiAdConfig(chatId)
        }
    }

    // ==================== 发送消息 ====================

    private fun sendMessage(content: String) {
        // The message is appended before the request, so the request carries the system prompt,
        // the "details" entry, the history and this text.
        val msg = MessageListRequest("user", content)
        messageListRequest = msg
        messageList.add(msg)
        isSending = true

        viewModel.requestChatCompletions(chatId, messageList)

        // Hides the keyboard after sending.
        resetInputPanel()
        adapter?.setMessages(messageList)
        adapter?.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(messageList.size - 1)
    }

    /**
     * Takes the unanswered "user" message off the end of the list after a failed send, so an AI
     * reply already at the end of the list is kept.
     */
    private fun dropUnansweredMessage() {
        if (messageList.isNotEmpty() && messageList[messageList.size - 1].role == "user") {
            messageList.removeAt(messageList.size - 1)
        }
        // The list is redrawn and scrolled even when nothing was removed.
        adapter?.setMessages(messageList)
        adapter?.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(messageList.size - 1)
    }

    private fun onMessageSendFailed() {
        // Builds a new unlock dialog from aiDetails.continueChatPopup on each failure and keeps it
        // in unlockDialog for onContentAdUnlockResult to dismiss.
        unlockDialog = UnlockDialog(this, aiDetails?.continueChatPopup, false).apply {
            setTipListener(object : UnlockDialog.UnlockTipListener {
                override fun onUnlockConfirmed(id: String, count: Int) {
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value,
                        "other",
                        "userClick",
                        "续费解锁弹窗",
                        "解锁视频点击",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    // The reward task gets the dialog's id and count; its callback asks to unlock
                    // continued chat for this AI with that id, whatever Boolean it receives.
                    AdManager.showRewardAd(
                        this@MainChatActivity,
                        ChatRenewAdsDialogTask(
                            id,
                            count,
                            this@MainChatActivity,
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value,
                            loadingDialog
                        ) { _: Boolean ->
                            // 调用ViewModel解锁当前AI的详情（继续聊天）
                            viewModel.unlockAiAdDetail(chatId, "continue", id, "continue_chat")
                        },
                        false
                    )
                }

                // The native ad fills the container the dialog supplies, with the VIP flag passed
                // on to AdManager.
                override fun onAdContainerReady(container: FrameLayout) {
                    AdManager.showNativeAd(
                        this@MainChatActivity,
                        container,
                        ChatNativeAdTask(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                        App.isVip()
                    )
                }

                override fun close() {
                    AdManager.showIntersAd(
                        this@MainChatActivity,
                        ChatFetchAdsTaskE(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVip()
                    )
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                        "other",
                        "userClose",
                        "续费解锁弹窗",
                        "弹框关闭",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }
            })
        }
        // The show event is reported before the dialog appears.
        viewModel.addBehavior(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value,
            "other",
            "userInto",
            "续费解锁弹窗",
            "解锁弹框展示",
            "",
            "",
            "首页",
            ""
        )
        unlockDialog?.show()
    }

    private fun resetInputPanel() {
        // Hides the soft keyboard through the input field's window token.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    /**
     * A tap on the page background closes the keyboard and both bottom panels.
     */
    private fun onActionClick(view: View) {
        resetInputPanel()
        binding.moreMenu.setImageResource(R.drawable.ic_square_add)
        binding.bottomMenu.visibility = View.GONE
        binding.inspiration.setImageResource(R.drawable.ic_more_send)
        binding.inspirationLayout.visibility = View.GONE
    }

    /**
     * Toggles the top menu. Any state other than GONE, including INVISIBLE, is treated as shown
     * and gets hidden.
     */
    private fun onMoreClick(view: View) {
        if (binding.topMenu.visibility == View.GONE) {
            binding.topMenu.visibility = View.VISIBLE
            return
        }
        binding.topMenu.visibility = View.GONE
    }

    private fun onOptionClick(view: View) {
        // Calls the companion onMoreClick, which toggles the bottom menu rather than the top one.
        onMoreClick(this, view)
    }

    private fun onComplaintClick(view: View) {
        // Opens customer service for a complaint.
        ComplaintNavigator.openCustomerService(this)
    }

    // ==================== 背景 / 语音 ====================

    // Shows the background: .mp4 plays in the video view, anything else loads as an image.
    private fun resumePendingChat(videoUrl: String?) {
        // null becomes an empty string, which is stored in bgUrl and then loaded as an image URL.
        val url = videoUrl ?: ""
        bgUrl = url
        // The extension check ignores case, so ".MP4" also plays as video.
        if (url.endsWith(".mp4", true)) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The old player is released before a new one is made, so only one background player
            // exists at a time.
            clearPendingDialogs()

            val player = ExoPlayerCacheUtil.createCachedPlayer(
                context = this,
                url = url,
                onError = { error ->
                    onVideoError(url, error)
                }
            )
            // When the cache helper returns no player, the video URL is loaded as a thumbnail
            // instead.
            if (player == null) {
                AppLogger.warn(logTag, "背景视频降级为静态图：播放器创建被拒")
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.img)
            } else {
                exoPlayer = player
                binding.videoView.player = player
            }
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            clearPendingDialogs()
            GlideUtils.loadThumbnail(this, url, binding.img)
        }
    }

    private fun clearPendingDialogs() {
        // 1. 停止并释放 ExoPlayer
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null

        // 2. 然后再从 View 中移除
        binding.videoView.setPlayer(null)
    }

    private fun onDressChanged(data: DressChangeData) {
        // An empty outfit URL keeps the current background.
        if (!TextUtils.isEmpty(data.dressBgUrl)) {
            resumePendingChat(data.dressBgUrl)
        }
    }

    /**
     * Falls back to the static image when video playback fails.
     */
    private fun onVideoError(url: String?, error: PlaybackException) {
        AppLogger.e(logTag, "Video playback error: " + error.message)
        // The failed player is released before the fallback, and the same URL is then loaded as an
        // image.
        clearPendingDialogs()
        binding.img.visibility = View.VISIBLE
        binding.videoView.visibility = View.GONE
        GlideUtils.loadThumbnail(this, url, binding.img)
    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer then calls the completion
     * listener, which clears videoUrl as well.
     */
    private fun onAudioError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        currentAudioUrl = null
        return false
    }

    /**
     * Stops and releases the voice player: stop is called only while playing, reset and release
     * always follow, and the field is cleared so a released player is never touched again.
     */
    private fun cancelRequests() {
        mediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }
        mediaPlayer = null
    }

    // ==================== 亲密度 ====================

    /**
     * The intimacy bar opens the explanation dialog. Each ad flow gets its own fresh token.
     */
    private fun showIntimacyExplanation(view: View) {
        val adID = UuidGenerator.generateHexToken()
        val dialog = IntimacyExplanationDialog(this)
        dialog.tipListener = MainChatIntimacyTipListener(this, adID)
        dialog.show()
    }

    // ==================== 后宫 ====================

    private fun onAddHaremClick(view: View) {
        // Reports the top harem click, then starts the join check only for an explicit false; any
        // other value shows a toast.
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击顶部添加后宫-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        if (aiDetails?.joinedHarem == false) {
            viewModel.checkHaremJoin(chatId)
            return
        }
        ToastUtil.showToast("已在后宫中")
    }

    /**
     * 加入后宫
     */
    fun refreshHarem() {
        // VIP users join at once with a fresh token; others finish the ad task in TipDialog2
        // first.
        val adId = UuidGenerator.generateHexToken()
        if (App.isVip()) {
            viewModel.joinHarem(chatId, adId)
            return
        }
        val tipDialog2 = TipDialog2(this@MainChatActivity, "是否加入后宫", "完成观看任务，即可加入后宫")
        tipDialog2.tipListener = object : TipDialog2.TipDialog2Listener {
            // When the dialog reports its ads complete, the join request goes out with the
            // dialog's group id.
            override fun onAdsComplete(adGroupId: String) {
                viewModel.joinHarem(chatId, adGroupId)
            }

            // Each confirm plays one reward ad; its callback calls lookAdsAdd on the dialog
            // whatever the result.
            override fun onSure(adGroupId: String) {
                // 展示广告
                AdManager.showRewardAd(
                    this@MainChatActivity,
                    MainChatJoinHaremRewardTask(
                        adGroupId, adsViewModel, AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.value,
                        loadingDialog
                    ) { adSuccess: Boolean -> tipDialog2.lookAdsAdd() },
                    false
                )
            }

            // Closing the dialog still requests an interstitial, passing the VIP flag so VIP users
            // see none.
            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    MainChatActivityInfoAdOne(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            // The dialog must hand over a non-null view for the native ad, or the !! throws.
            override fun onAdLoaded(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    MainChatJoinHaremNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        tipDialog2.show()
    }

    fun showHaremExpandTip() {
        val unlockChatError = UuidGenerator.generateHexToken()

        // VIP users expand at once with the fresh token.
        if (App.isVip()) {
            viewModel.expandHarem(unlockChatError)
            return
        }

        // Ad count from the HAREM_EXPAND unlock config, or 1 when that config or its count is
        // missing.
        val adCount = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")?.adCount ?: 1

        val tipStr = "完成视频任务，即可扩建宫殿"
        val adCountDialog = TipDialog2(this, "是否增加宫殿", tipStr, adCount)
        adCountDialog.tipListener = object : TipDialog2.TipDialog2Listener {
            override fun onAdsComplete(adGroupId: String) {

                // A successful expansion reaches onHaremExpanded, which goes on to the join.
                viewModel.expandHarem(adGroupId)

            }

            override fun onSure(adGroupId: String) {

                AdManager.showRewardAd(
                    this@MainChatActivity,
                    MainChatActivityRewardOne(
                        adGroupId,
                        adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value,
                        loadingDialog
                    ) { isAdsAdd ->
                        // 增加次数
                        adCountDialog.lookAdsAdd()
                    },
                    false
                )
            }

            override fun onAdLoaded(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    MainChatHaremExpandNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    MainChatHaremExpandCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )

            }
        }

        adCountDialog.show()

    }

    // ==================== 解锁 / 付费 ====================

    fun showChatUnlockDialog(type: Int) {

        // A fresh token for this dialog's listener; the listener also gets the type and the
        // activity.
        val prefixMsg = UuidGenerator.generateHexToken()

        val dialog = ChatUnlockDialog(this@MainChatActivity, type)
        dialog.tipListener = MainChatUnlockDialogListener(type, this@MainChatActivity, prefixMsg)
        dialog.show()

    }

    fun showChatUnlockTip(type: Int) {
        val unlockChatError = UuidGenerator.generateHexToken()

        // VIP users unlock the mode at once; the result arrives in onModeUnlockResult.
        if (App.isVip()) {
            viewModel.unlockChatMode(chatId.toIntOrNull() ?: 0, unlockChatError, type)
            return
        }

        // Number of ads that must be watched to unlock the chat mode
        val adCount = when (type) {
            // Example: type 3 with no CHAT_MODE_UNLIMITED config needs 1 ad; type 1 or any other
            // value always needs 1.
            2 -> AppDataManager.getUnlockConfigByCode("CHAT_MODE_LOVE")?.adCount ?: 1
            3 -> AppDataManager.getUnlockConfigByCode("CHAT_MODE_UNLIMITED")?.adCount ?: 1
            else -> 1
        }

        val tipStr = "完成观看任务，即可解锁私密聊天"

        // The dialog sits in a Ref.ObjectRef so the reward task and the callbacks share one holder
        // for it.
        val unlockTipDialog = Ref.ObjectRef<TipDialog2>()
        unlockTipDialog.element = TipDialog2(this, "解锁私密聊天", tipStr, adCount)

        unlockTipDialog.element.tipListener = object : TipDialog2.TipDialog2Listener {
            override fun onAdsComplete(adGroupId: String) {

                // Sent with the group id the dialog reports once its ads are done.
                viewModel.unlockChatMode(chatId.toIntOrNull() ?: 0, adGroupId, type)

            }

            // Each confirm plays one reward ad. The reward callback logs the success and advances
            // the dialog's watched count through lookAdsAdd; the task logs a failed ad itself.
            override fun onSure(adGroupId: String) {
                AdManager.showRewardAd(
                    this@MainChatActivity,
                    MainChatChangeModeRewardTask(
                        adGroupId,
                        this@MainChatActivity,
                        type,
                        unlockTipDialog,
                        adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_CHANGE_MODEL_UNLOCK.value,
                        loadingDialog
                    ) { isAdsAdd ->
                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                            "other",
                            "other",
                            "单人聊天页",
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                            "解锁成功-${aiDetails?.id}-${aiDetails?.aiName}-${
                                when (type) {
                                    2 -> "无限制"
                                    3 -> "爱意"
                                    else -> ""
                                }
                            }",
                            "首页",
                            ""
                        )
                        // 增加次数
                        unlockTipDialog.element.lookAdsAdd()
                    },
                    false
                )
            }

            override fun onAdLoaded(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    ChatPreloadAdsTaskD(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            // Closing the dialog shows an interstitial, with the VIP flag passed through.
            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    MainChatActivityInfoAdTwo(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }

        unlockTipDialog.element.show()

        // The show event is reported after the dialog is shown, with the mode label picked from
        // type.
        viewModel.addBehavior(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "模式解锁弹窗展示-${aiDetails?.id}-${aiDetails?.aiName}-${
                when (type) {
                    2 -> "无限制"
                    3 -> "爱意"
                    else -> ""
                }
            }",
            "首页",
            ""
        )

    }

    /**
     * Opens the arrears notice; its listener receives both the dialog and the activity.
     */
    fun showArrearsNotice() {
        val dialog = ArrearsNoticeDialog(this)
        dialog.tipListener = MainChatActivityArrearsListener(dialog, this)
        dialog.show()
    }

    // 展示VIP提示弹窗
    private fun showVipTipDialog() {
        // Opened for error code 603; confirming opens VipActivity.
        val dialog = VipTipDialog(this)
        dialog.tipListener = object : VipTipDialog.TipListener {
            override fun close() {
                // Closing the tip dialog shows an interstitial, hidden for VIP users.
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    TipDialogCloseAdCallback(
                        getAdsViewModel(),
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
            }

            override fun onSure() {
                startActivity(Intent(this@MainChatActivity, VipActivity::class.java))
            }

            // The dialog must supply a non-null layout for the native ad; a null layout throws
            // here.
            override fun onAdViewReady(ad: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    ad!!,
                    TipDialogBottomAdCallback(
                        getAdsViewModel(),
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isVip(),
                )
            }
        }
        dialog.show()
    }

    private fun handleGenericError() {
        val dialog = InsufficientAmountDialog(this@MainChatActivity)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun close() {
                // Closing the dialog shows an interstitial ad. Confirming goes to the currency
                // purchase instead.
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    MainChatInsufficientAmountCloseAdShowAction(getAdsViewModel(this@MainChatActivity), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onConfirm() {
                onCurrencyClick()
            }

            override fun onNativeAdViewReady(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    MainChatInsufficientAmountNativeAdDelegate(getAdsViewModel(this@MainChatActivity), AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    /** 心动币不足时的购买入口 */
    fun onCurrencyClick() {
        showPurchaseCurrencyDialog()
    }

    private fun showPurchaseCurrencyDialog() {
        // Returns early while the dialog is showing, so repeated calls do not stack dialogs.
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun onPriceClick(item: CurrencyPackageBean?) {
                // Null package fields become the text "null" through toString, and a missing coin
                // count shows as "0" in the title.
                val intent = Intent(this@MainChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", item?.idText.toString())
                intent.putExtra("price", item?.priceText.toString())
                intent.putExtra("title", "${item?.coinText ?: "0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                // Started for a result so onActivityResult can confirm the payment under
                // REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE)
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    MainChatPurchaseCurrencyCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onItemClick(item: CurrencyPackageBean?) {
            }
        }
        purchaseCurrencyDialog?.show()
    }

    // ==================== 聊天模式 ====================

    private fun onChangeModeClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "\u70b9\u51fb\u9876\u90e8\u66f4\u6362\u6a21\u5f0f-${aiDetails?.id}-${aiDetails?.aiName}",
            "\u9996\u9875", ""
        )
        // The top mode button asks for mode 3 without opening the mode dialog.
        showChatUnlockTip(3)
    }

    fun showChangeModelDialog(chatModeUnlockData: ChatModeUnlockData?) {
        // A new dialog replaces the held one on each call and opens with the last mode data, which
        // may be null.
        changeModelDialog = ChangeModelDialog(this, chatModeUnlockData)
        changeModelDialog?.tipListener = object : ChangeModelDialog.ModeChangeListener {
            override fun onModeConfirmed(mode: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "模式点击保存-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (mode) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                // Saved under the AI id parsed to an Int, 0 when parsing fails; the result arrives
                // in onModeChanged.
                viewModel.saveChatMode(getAdConfigId().toIntOrNull() ?: 0, mode)
            }

            override fun onLockedModeClicked(mode: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "点击未解锁模式-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (mode) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                // This logs a second event for the same selection, then offers the unlock of the
                // chosen mode.
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "更换模式-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (mode) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                // Offers the unlock for the mode that was tapped.
                onChatUnlockLevel(this@MainChatActivity, mode)
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    ChatFetchAdsTaskB(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    ),
                    App.isVip()
                )
            }
        }
        changeModelDialog?.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "更换模式弹窗展示-${aiDetails?.id}-${aiDetails?.aiName}",
            "首页", ""
        )
    }

    private fun onModeChanged(data: ChatModeUnlockData) {
        ToastUtil.showTopToast("模式更換成功")
        // The open mode dialog and the held mode data both take the saved state before the
        // background follows the same rule as applyChatMode.
        changeModelDialog?.setData(data)
        chatModeUnlockData = data
        // 成功后按当前模式切换背景
        when (data.currentMode) {
            1 -> {
                if (!TextUtils.isEmpty(data.dressBgUrl)) {
                    resumePendingChat(data.dressBgUrl)
                } else {
                    resumePendingChat(data.normalBgImg)
                }
            }

            2 -> resumePendingChat(data.loveBgImg)
            3 -> resumePendingChat(data.unlimitedBgImg)
        }
    }

    // ==================== 换装 ====================

    fun showChangeClothesDialog() {
        // Non-VIP users watch ads first, and the flow then runs through unlockDress, the
        // dressUnlockResult observer, onLoadComplete, loadPrivateAlbumList and onPrivateAlbumList,
        // which opens the outfit dialog. VIP users skip straight to the album request.
        if (!App.isVip()) {
            var dialog: TipDialog2? = null
            // Ad count from the DRESS_CHANGE config, or 1 when it is missing.
            val adsNum = AppDataManager.getUnlockConfigByCode("DRESS_CHANGE")?.adCount ?: 1
            dialog = TipDialog2(
                this@MainChatActivity,
                "是否进行更衣",
                "完成观看任务，即可进行更衣",
                adsNum
            )
            dialog.tipListener = object : TipDialog2.TipDialog2Listener {

                override fun onAdLoaded(nativeAdView: FrameLayout?) {
                    AdManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        ChatPreloadAdsTaskA(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        App.isVip()
                    )
                }

                override fun onSure(adGroupId: String) {
                    AdManager.showRewardAd(
                        this@MainChatActivity,
                        MainChatChangeClothesRewardTask(
                            adGroupId,
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value,
                            loadingDialog
                        ) { success ->
                            dialog?.lookAdsAdd()
                        },
                        false
                    )
                }

                override fun onAdsComplete(adGroupId: String) {
                    viewModel.unlockDress(getAdConfigId(), adGroupId)
                }

                override fun close() {
                    AdManager.showIntersAd(
                        this@MainChatActivity,
                        ChatFetchAdsTaskA(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        App.isVip()
                    )
                }
            }
            dialog?.show()
        } else {
            // The flag makes the album result open the outfit dialog.
            clothesRequested = true
            viewModel.loadPrivateAlbumList(chatId)
        }
    }

    private fun onPrivateAlbumList(list: List<AlbumListData>) {
        Log.d(logTag, "privateAlbumListResult: $list")
        privateAlbumList = list
        // Only a list the user asked for opens the outfit dialog.
        if (clothesRequested) {
            clothesRequested = false
            showChangeClothesDialog(list)
        }
    }

    /**
     * 显示换衣弹窗
     */
    fun showChangeClothesDialog(clothesList: List<AlbumListData>) {
        // The dialog is also kept in changeClothesDialog so the selection handler can dismiss it.
        val dialog = ChangeClothesDialog(this, clothesList)
        changeClothesDialog = dialog

        dialog.tipListener = object : ChangeClothesDialog.TipListener {
            override fun onClothesSelected(clothes: AlbumListData) {

                // 更新图片
                GlideUtils.loadThumbnail(this@MainChatActivity, clothes.imageUrl, binding.img)

                // The image shows at once, before the save; the save result then reloads the dress
                // data through onAdUnlockResult, and onDressChanged sets the outfit background.
                viewModel.saveDressChange(
                    chatId,
                    clothes.imageUrl.toString()
                )

                changeClothesDialog?.dismiss()
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    ChatFetchAdsTaskD(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
            }

            override fun showNativeAd(adLayout: FrameLayout?) {
                AdManager.showNativeAd(
                    this@MainChatActivity,
                    adLayout!!,
                    ChatPreloadAdsTaskB(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isVip()
                )
            }
        }

        dialog.show()
    }

    // ==================== 恋爱记录 ====================

    fun showLoveRecordDialog() {
        // VIP users and permanent diamond members get the dialog built with 1; everyone else gets
        // the default dialog.
        val permission = App.isVip()
                || App.getUserInfo().hasPermanentDiamondMember == true
        val dialog = if (permission) {
            //拥有权限
            LoveRecordDialog(this, 1)
        } else {
            LoveRecordDialog(this)
        }
        dialog.setTipListener(object : LoveRecordDialog.LoveRecordTipListener {

            // Reports a successful unlock inside the dialog.
            override fun success() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-${aiDetails?.id}-${aiDetails?.aiName}",
                    "首页",
                    ""
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@MainChatActivity,
                    ChatFetchAdsTaskC(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
            }

            override fun share() {
                val shareText = buildString {
                    append("快来和 ${aiDetails?.aiName ?: "AI"} 聊天吧！")
                    if (!TextUtils.isEmpty(aiDetails?.introduction)) {
                        append("\n" + aiDetails?.introduction)
                    }
                }
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(shareIntent, "分享到"))
            }

            override fun download(view: RelativeLayout?) {
                // Saving needs the card view; a null view does nothing.
                if (view == null) return

                // From Android 10 (Q) on, MediaStore inserts need no storage permission, so the
                // card is saved at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onSendMessageClick(view)
                    return
                }
                if (ContextCompat.checkSelfPermission(
                        this@MainChatActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // On older versions without the permission, the view is kept in bottomLayout
                    // and saved by onRequestPermissionsResult once the user grants it.
                    ActivityCompat.requestPermissions(
                        this@MainChatActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE
                    )
                    bottomLayout = view
                    return
                }

                onSendMessageClick(view)
            }

            override fun watchAd(adGroupId: String) {
                AdManager.showRewardAd(
                    this@MainChatActivity,
                    MainChatLoveRecordRewardTask(
                        adGroupId,
                        this@MainChatActivity,
                        adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,
                        getLoadingDialog()
                    ) {
                        // Each reward callback raises the dialog's count through addNum.
                        dialog.addNum()
                    },
                    false
                )
            }
        })
        dialog.show()

        // Reports that the love record dialog was shown.
        viewModel.addBehavior(
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-${aiDetails?.id}-${aiDetails?.aiName}",
            "首页",
            ""
        )
    }

    fun captureView(view: View): Bitmap? {
        // A view that has not been laid out has no size, so there is nothing to draw and null is
        // returned.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Draws the view and its children into the bitmap at full size, four bytes per pixel.
        view.draw(Canvas(bitmap))
        return bitmap
    }

    // 处理点击生成图片：把恋爱记录卡片存进相册
    fun onSendMessageClick(view: View) {
        // Saves the love record card as a PNG named "love_record_" plus the current time in
        // milliseconds, so each save gets a new name.
        val bmp = captureView(view)
        if (bmp == null) {
            ToastUtil.showTopToast("布局尚未完成绘制")
        } else {
            if (saveBitmapToGallery(bmp, "love_record_${System.currentTimeMillis()}")) {
                ToastUtil.showTopToast("图片已保存到相册")

            } else {
                ToastUtil.showTopToast("保存失败，请重试")
            }
        }
    }

    fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): Boolean {
        return try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.png")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                // From Android 10 on, the row is marked pending so other apps do not see the file
                // until it is written, and it goes into Pictures/LoveRecord.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/LoveRecord"
                    )
                }
            }
            // A null URI from insert means no row was created, and the save fails at once.
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            ) ?: return false

            // If the stream is missing or writing fails, the half-made row is deleted and the
            // error is rethrown to the outer catch, which logs it and returns false.
            try {
                contentResolver.openOutputStream(uri)?.use {
                    // PNG is lossless and ignores the quality value, so 100 does not change the
                    // output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                } ?: throw IOException("no output stream for $uri")
            } catch (e: Exception) {
                contentResolver.delete(uri, null, null)
                throw e
            }

            // Clearing IS_PENDING publishes the file once it is fully written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            }
            true
        } catch (e: Exception) {
            Log.e(logTag, "saveBitmapToGallery error", e)
            false
        }
    }

    // ==================== 礼物 / 惩罚游戏 ====================

    fun getAiDetailsKey(): String {
        // The key holds the AI id, 0 while aiDetails is null, so each AI has its own cached gift
        // config.
        return AppConstants.instance.giftConfigListKey(aiDetails?.id ?: 0)
    }

    fun loadGiftConfig() {
        // A cached config, when there is one, is used at once and unlockGifts applies the local
        // flags to it.
        SharedPrefsUtils.getObjectOfClass(
            this,
            getAiDetailsKey(),
            GiftConfigData::class.java
        )?.let {
            giftConfig = it
            unlockGifts()
            AppLogger.log(logTag, "loadGiftConfigFromCache: ${it.gift.size}")
        }
    }

    fun cacheGiftConfig() {
        // Nothing is saved while no config is loaded.
        val config = giftConfig ?: return
        SharedPrefsUtils.putObject(this, getAiDetailsKey(), config)
        AppLogger.d(logTag, "saveGiftConfigToCache: ${config.gift.size}")
    }

    /**
     * 解锁礼物
     */
    fun unlockGifts() {
        // A gift becomes unlocked when the cached config has it with lock false or its local flag
        // is set; nothing is locked here. Example: the fresh config has gift 5 locked and the
        // cache has gift 5 unlocked, so gift 5 ends up unlocked. Gifts with a null id are skipped.
        val giftConfig = this.giftConfig ?: return

        val aiId = aiDetails?.id ?: 0
        // Gender picks the punishment flags: normal gift flags are keyed by AI id and gift id
        // only, punishment flags by gender, AI id and gift id.
        val gender = SharedPrefsUtils.getInt(this, "GENDER", 0)

        val giftsFromSp =
            SharedPrefsUtils.getObjectOfClass(this, getAiDetailsKey(), GiftConfigData::class.java)
        val giftUnlockMap = giftsFromSp?.gift?.associate { it.id to it.lock } ?: emptyMap()
        val punishMUnlockMap = giftsFromSp?.punishM?.associate { it.id to it.lock } ?: emptyMap()
        val punishFUnlockMap = giftsFromSp?.punishF?.associate { it.id to it.lock } ?: emptyMap()

        // 普通礼物
        giftConfig.gift.forEach { gift ->
            val id = gift.id ?: return@forEach
            // A gift missing from the cache gives null here, which does not count as unlocked.
            val spUnlock = giftUnlockMap[id] == false
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${aiId}_$id")
            if (spUnlock || localUnlock) gift.lock = false
        }

        // 惩罚礼物 M
        giftConfig.punishM.forEach { gift ->
            val id = gift.id ?: return@forEach
            val spUnlock = punishMUnlockMap[id] == false
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${gender}_${aiId}_$id")
            if (spUnlock || localUnlock) gift.lock = false
        }

        // 惩罚礼物 F
        giftConfig.punishF.forEach { gift ->
            val id = gift.id ?: return@forEach
            val spUnlock = punishFUnlockMap[id] == false
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${gender}_${aiId}_$id")
            if (spUnlock || localUnlock) gift.lock = false
        }
    }

    private fun onGiftClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
            "\u70b9\u51fb\u793c\u7269-${aiDetails?.id}-${aiDetails?.aiName}",
            "\u9996\u9875", ""
        )
        // 0 when aiDetails is null; the picker gets the normal gifts, or null while no config is
        // loaded.
        val aiId = aiDetails?.id ?: 0
        val dialog = ChatGiftDialog(this, aiId.toString(), giftConfig?.gift)
        dialog.giftClickListener = { data -> handleGiftClick(aiId, dialog, data) }
        dialog.show()
    }

    /**
     * A tap on a gift: a locked gift is unlocked first, at once for logged-in users and permanent
     * diamond members, otherwise by a rewarded ad; an unlocked gift is given.
     */
    private fun handleGiftClick(aiId: Int, dialog: ChatGiftDialog, data: GiftData) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_GIFT_SHOW.value,
            "other",
            "userClick",
            "单人聊天页",
            BehaviorTrigger.AI_GIFT_SHOW.desc,
            BehaviorTrigger.AI_GIFT_SHOW.desc,
            "点击礼物-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
            "首页",
            ""
        )
        // Unlocked gifts are given at once.
        if (!data.lock) {
            sendGift(data, dialog, aiId.toString())
            return
        }
        if (App.isLogin() || App.getUserInfo().hasPermanentDiamondMember == true) {
            onGiftUnlocked(data, aiId, dialog, true)
            return
        }
        val adID = UuidGenerator.generateHexToken()
        AdManager.showRewardAd(
            this@MainChatActivity,
            MainChatGiftUnlockRewardTask(
                adID,
                this@MainChatActivity,
                data,
                adsViewModel,
                AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value,
                loadingDialog
            ) { isRewarded ->
                // The gift is unlocked only when the reward was granted, so a skipped ad leaves
                // it locked.
                if (isRewarded) {
                    onGiftUnlocked(data, aiId, dialog, true)
                }
            },
            false
        )
    }

    /**
     * Reports the unlock, remembers it locally and then sends the gift.
     */
    private fun onGiftUnlocked(gift: GiftData, aiId: Int, dialog: ChatGiftDialog, unlocked: Boolean) {
        val trigger = BehaviorTrigger.AI_GIFT_SHOW
        viewModel.addBehavior(
            trigger.value, "other", "other", "单人聊天页", trigger.desc, trigger.desc,
            "解锁成功-${aiDetails?.id}-${aiDetails?.aiName}-${gift.giftName}", "首页", ""
        )
        // The key is "gift_unlock_" plus the AI id and gift id joined by an underscore, the key
        // unlockGifts reads for normal gifts, so the unlock survives a fresh config.
        SharedPrefsUtils.putBoolean(this, "gift_unlock_" + aiId + "_" + gift.id, true)
        // The in-memory config and cache are updated before the gift is given.
        onGiftUnlocked(gift, dialog, aiId.toString())
        sendGift(gift, dialog, aiId.toString())
    }

    /**
     * Marks the gift unlocked in the loaded config, keeps the config and redraws the picker. This
     * is a no-op when no config is loaded or no gift matches data.id.
     */
    fun onGiftUnlocked(data: GiftData, dialog: Dialog, adId: String) {
        // Only the normal gift list is searched; punishment gifts go through onPunishGiftUnlocked.
        giftConfig?.gift?.find { it.id == data.id }?.lock = false

        cacheGiftConfig()

        (dialog as? ChatGiftDialog)?.refreshData()
    }

    /**
     * Gives the gift: the picker closes, the gift is given to the role and its effect plays. The
     * first time a gift id is given it is also recorded through giveAdUnlockGifts, so the
     * "givenAdUnlockGifts" list knows it.
     */
    private fun sendGift(gift: GiftData, dialog: Dialog, aiId: String) {
        // Example: a stored list "3,7" and gift 7 skip the record call, while gift 9 is recorded.
        // An empty stored value splits into one empty item, so every gift id is recorded then.
        val givenAdUnlockGifts = SharedPrefsUtils.getString("givenAdUnlockGifts", "") ?: ""
        if (!givenAdUnlockGifts.split(",").contains(gift.id.toString())) {
            viewModel.giveAdUnlockGifts(gift.id.toString())
        }
        // The intimacy value is parsed from the gift's text, 0 when it is missing or not a number;
        // the chat id is parsed from aiId the same way.
        viewModel.giveGift(
            GiveGiftRequest(
                chatId = aiId.toIntOrNull() ?: 0,
                giftId = gift.id.toString(),
                usedChanceNumber = 0,
                intimacyValue = gift.intimacyValue?.toIntOrNull() ?: 0
            )
        )
        // The picker closes before the effect dialog plays the gift's effect and sound.
        dialog.dismiss()
        GiftPlayDialog(this@MainChatActivity, gift.effectUrl, gift.soundUrl).show()
    }

    /**
     * 惩罚游戏：按用户性别取男/女两套惩罚礼物
     */
    fun reloadChatData() {
        val id = aiDetails?.id ?: 0
        // Gender 0 uses the punishM list and any other value punishF; both are null while no gift
        // config is loaded.
        val gender = SharedPrefsUtils.getInt2(this, "GENDER", 0)
        val data = if (gender == 0) {
            giftConfig?.punishM
        } else {
            giftConfig?.punishF
        }
        val dialog = ChatInteractionDialog(this, gender, id.toString(), data)
        // The dialog gets the same gender and AI id that the tap handler uses for the unlock key.
        dialog.giftClickListener = { giftData ->
            onInteractionGiftClick(gender, id, dialog, giftData)
        }
        dialog.show()
    }

    private fun onPunishmentGameClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击底部惩罚游戏-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        reloadChatData()
    }

    private fun onMomentsClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击底部朋友圈-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        // Opens the role centre on tab index 3.
        val intent = Intent(this, RoleCenterActivity::class.java)
        intent.putExtra("aiAdConfigId", chatId)
        intent.putExtra("extra_tab_position", 3)
        startActivity(intent)
    }

    private fun onInteractionGiftClick(
        gender: Int,
        aiId: Int,
        dialog: ChatInteractionDialog,
        data: GiftData
    ) {
        // Locked gifts are unlocked first, at once for VIP users and by a reward ad otherwise; an
        // unlocked gift only plays its effect, with no giveGift request and no sound.
        if (data.lock) {
            val trigger = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT
            viewModel.addBehavior(
                trigger.value, "other", "other", "\u5355\u4eba\u804a\u5929\u9875", trigger.desc, trigger.desc,
                "\u60e9\u7f5a\u6e38\u620f\u89e3\u9501-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                "\u9996\u9875", ""
            )
            if (App.isVip()) {
                // The unlock flag is keyed by gender, AI id and gift id, the key
                // ChatInteractionDialog.getGiftUnlockKey builds, so the same gift keeps its own
                // flag per role and per gender list.
                SharedPrefsUtils.putBoolean(this, "gift_unlock_${gender}_${aiId}_${data.id}", true)
                onPunishGiftUnlocked(data, dialog, aiId, gender)
            } else {
                val uuid = UuidGenerator.generateHexToken()
                // Runs once the rewarded ad has unlocked the gift
                val onUnlocked: (Boolean) -> Unit = { _ ->
                    val unlockTrigger = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT
                    viewModel.addBehavior(
                        unlockTrigger.value, "other", "other", "\u5355\u4eba\u804a\u5929\u9875",
                        unlockTrigger.desc, unlockTrigger.desc,
                        "\u60e9\u7f5a\u6e38\u620f\u89e3\u9501\u6210\u529f-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                        "\u9996\u9875", ""
                    )
                    SharedPrefsUtils.putBoolean(this, "gift_unlock_${gender}_${aiId}_${data.id}", true)
                    onPunishGiftUnlocked(data, dialog, aiId, gender)
                }
                // The unlock callback runs whatever Boolean the task hands it, while the normal
                // gift flow checks isRewarded.
                AdManager.showRewardAd(
                    this,
                    MainChatActivityGiftReward(
                        uuid, this, data, adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK.value, loadingDialog, onUnlocked
                    ),
                    false
                )
            }
        } else {
            // The dialog closes before the effect plays.
            dialog.dismiss()
            GiftPlayDialog(this, data.effectUrl).show()
        }
    }

    /**
     * 惩罚类礼物解锁回调
     */
    fun onPunishGiftUnlocked(
        gift: GiftData,
        dialog: Dialog,
        aiId: Int,
        gender: Int
    ) {
        // 更新惩罚礼物 M/F 数据
        val giftList: List<GiftData>? = if (gender == 0) {
            giftConfig?.punishM
        } else {
            giftConfig?.punishF
        }
        // 更新内存
        giftList?.find { it.id == gift.id }?.lock = false
        // The punishment lists live in giftConfig too, so the same cache write keeps their
        // unlocked state.
        cacheGiftConfig()

        // 刷新 UI
        (dialog as? ChatInteractionDialog)?.refreshData()
    }
}
