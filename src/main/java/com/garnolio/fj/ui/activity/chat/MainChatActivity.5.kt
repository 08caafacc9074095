package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ads.AdManager
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.VipTipDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel

// This part of MainChatActivity holds the handlers for the intimacy upgrade, the more/inspiration
// panel, the harem expansion, the VIP tip dialog, chat text-to-speech playback, API error handling
// and the share action. Members used here that other parts declare:
// companion fun onPlaybackError(activity: MainChatActivity, player: MediaPlayer, what: Int, extra: Int): Boolean
// companion fun onAudioCompleted(activity: MainChatActivity, player: MediaPlayer)
// companion fun onIntimacyResult(activity: MainChatActivity, token: String, result: Boolean)
// companion fun onMediaPrepared(player: MediaPlayer, player1: MediaPlayer)
// fun refreshHarem()
// fun reloadChatData()
// fun onSendMessageClick(view: View)
// fun showChatUnlockDialog(type: Int)
// private fun cancelRequests()
// private fun handleGenericError()
// private fun resetInputPanel()
// private fun getAdsViewModel(): AdsViewModel
// private fun onMessageSendFailed()
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    var unlockDialog: UnlockDialog? = null
    /**
     * Set while a message is in flight; every API error resets it.
     */
    var isSending = false
    var adapter: MainChatAdapter? = null
    var bottomLayout: RelativeLayout? = null
    var mediaPlayer: MediaPlayer? = null
    var chatModeUnlockData: ChatModeUnlockData? = null
    var inspirationAdapter: InspirationSuggestionAdapter? = null
    var aiDetails: AIDetailsData? = null
    val logTag: String = "MainChatActivity"
    /**
     * Ordered oldest to newest; error handling trims the last "user" entry from it.
     */
    var messageList: MutableList<MessageListRequest> = ArrayList()
    var chatId: String = ""
    var chatContent: String = ""

    companion object {

        @JvmStatic
        fun onUpIntimacyClick(activity: MainChatActivity, view: View) {
            // One token is shared by the ad callback and the result handler, so the result is
            // matched to this ad showing.
            val token = UuidGenerator.generateHexToken()
            AdManager.showAd(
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

        /**
         * Toggles the inspiration panel; the function panel is always closed first so the two
         * panels never show at once.
         */
        @JvmStatic
        fun onMoreSendClick(activity: MainChatActivity, view: View) {
            activity.resetInputPanel()
            activity.binding.addButton.setImageResource(R.drawable.ic_square_add)
            activity.binding.functionPanel.visibility = View.GONE
            if (activity.binding.inspirationLayout.visibility == View.GONE) {
                activity.binding.moreSendButton.setImageResource(R.drawable.ic_more_send_true)
                activity.binding.inspirationLayout.visibility = View.VISIBLE
                // The list is made visible and the empty view hidden before loading, so stale
                // empty state is not shown while suggestions load.
                activity.binding.inspirationRecyclerView.visibility = View.VISIBLE
                activity.binding.inspirationEmptyView.visibility = View.GONE
                // Suggestions are requested again every time the panel opens, keyed by the current
                // chatId.
                activity.viewModel.loadInspirationSuggestions(activity.chatId)
                return
            }
            // Closing restores the default icon so the button state matches the hidden panel.
            activity.binding.moreSendButton.setImageResource(R.drawable.ic_more_send)
            activity.binding.inspirationLayout.visibility = View.GONE
        }

        @JvmStatic
        fun onHaremExpanded(activity: MainChatActivity, data: HaremExpandData) {
            // Shown after the expansion succeeds, before the harem data is refreshed.
            ToastUtil.showTopToast("宫殿增加成功")
            activity.refreshHarem()
        }

        @JvmStatic
        fun onSendClick(activity: MainChatActivity, view: View) {
            activity.onSendMessageClick(view)
        }

        @JvmStatic
        fun onChatTtsResult(activity: MainChatActivity, data: ChatTtsData) {
            Log.d(activity.logTag, "chatTtsResult: $data")
            activity.loadingDialog.dismiss()
            // The loading dialog and pending requests are cleared before the URL check, so an
            // empty fileUrl still ends the loading state, just without playback.
            activity.cancelRequests()
            if (!TextUtils.isEmpty(data.fileUrl)) {
                val player = MediaPlayer()
                // Listeners are attached before setDataSource and prepareAsync so the prepared,
                // completion and error callbacks cannot be missed.
                player.setOnPreparedListener { player2 -> onMediaPrepared(player, player2) }
                player.setOnCompletionListener { player1 -> onAudioCompleted(activity, player1) }
                player.setOnErrorListener { player1, what, extra ->
                    onPlaybackError(activity, player1, what, extra)
                }
                player.setDataSource(data.fileUrl)
                // Asynchronous preparation keeps the network fetch off the UI thread; playback
                // only begins through the prepared listener.
                player.prepareAsync()
                // The field holds the newest player so the completion and error handlers can reach
                // it.
                activity.mediaPlayer = player
            }
        }

        @JvmStatic
        fun handleApiException(activity: MainChatActivity, e: ApiException) {
            Log.d(activity.logTag, "apiException: $e")
            // The sending flag and the loading dialog are cleared before the switch, so any error
            // code, including ones with no branch below, lets the user send again.
            activity.isSending = false
            activity.dismissLoadingDialog()
            when (e.code) {
                400 -> {
                    // Only a message with role "user" is removed, so an AI reply already at the
                    // end of the list is kept.
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    // The list is ordered oldest to newest, so the last index is the latest
                    // message.
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                }

                601 -> {
                    // 发送失败
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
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
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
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
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                    activity.showVipTipDialog()
                }

                606 -> {
                    // 需要解锁
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                    // VIP users get unlock dialog type 0 and others type 1, while code 607 below
                    // always uses type 1.
                    if (App.isVip()) {
                        activity.showChatUnlockDialog(0)
                    } else {
                        activity.showChatUnlockDialog(1)
                    }
                }

                607 -> {
                    // 需要解锁
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                    activity.showChatUnlockDialog(1)
                }

                609 -> {
                    if (activity.messageList[activity.messageList.size - 1]?.role == "user") {
                        activity.messageList.removeAt(activity.messageList.size - 1)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.replaceData(activity.messageList)
                    }
                    if (activity.adapter != null) {
                        activity.adapter!!.notifyDataSetChanged()
                    }
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                    activity.handleGenericError()
                }

                else -> {}
            }
        }

        @JvmStatic
        fun onReloadChat(activity: MainChatActivity) {
            activity.reloadChatData()
        }

        @JvmStatic
        fun onShareClick(activity: MainChatActivity, view: View) {
            val sb = StringBuilder()
            // Falls back to "AI" when the details or the name are null.
            val aiName = activity.aiDetails?.aiName ?: "AI"
            sb.append("快来和 $aiName 聊天吧！")
            // The introduction goes on its own line and is added only when it is non-empty.
            if (!TextUtils.isEmpty(activity.aiDetails?.introduction)) {
                sb.append("\n" + activity.aiDetails?.introduction)
            }
            val shareText = sb.toString()
            val shareCardIntent = Intent()
            shareCardIntent.action = Intent.ACTION_SEND
            shareCardIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareCardIntent.type = "text/plain"
            // A chooser is used so the user picks the target app each time.
            activity.startActivity(Intent.createChooser(shareCardIntent, "分享到"))
        }
    }

    // ====================================广告回调类====================================

    // VIP提示弹窗关闭后展示插屏广告
    private class TipDialogCloseAdCallback(
        adsViewModel: AdsViewModel,
        eventId: String,
    ) : UserAdCallback(
        adsViewModel,
        eventId,
    )

    // 展示VIP提示弹窗底部广告
    private class TipDialogBottomAdCallback(
        adsViewModel: AdsViewModel,
        eventId: String,
    ) : AdCallback(
        adsViewModel,
        eventId,
    )

    /**
     * Carries the token, the loading dialog and a result lambda so the intimacy upgrade can run
     * once the ad reports success or failure.
     */
    private class UpIntimacyAdCallback(
        private val token: String,
        adsViewModel: AdsViewModel,
        eventId: String,
        private val loadingDialog: LoadingDialog,
        private val onResult: (Boolean) -> Unit,
    ) : AdCallback(
        adsViewModel,
        eventId,
    )

    // ====================================广告回调类====================================

    // 展示VIP提示弹窗
    private fun showVipTipDialog() {
        val dialog = VipTipDialog(this)
        dialog.setTipListener(object : VipTipDialog.TipListener() {
            override fun close() {
                // Closing the tip dialog shows an interstitial, limited by the app-wide timeout.
                AdManager.showInterstitial(
                    this@MainChatActivity,
                    TipDialogCloseAdCallback(
                        getAdsViewModel(),
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.getTimeoutMillis()
                )
            }

            override fun openVip() {
                // Opening VIP only starts the VIP screen; the dialog itself is left to its own
                // handling.
                startActivity(Intent(this@MainChatActivity, VipActivity::class.java))
            }

            // The dialog must supply a non-null layout for the banner; a null layout throws here.
            override fun showBottomAd(layout: FrameLayout?) {
                AdManager.showBanner(
                    this@MainChatActivity,
                    layout!!,
                    TipDialogBottomAdCallback(
                        getAdsViewModel(),
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.getTimeoutMillis(),
                )
            }
        })
        dialog.show()
    }
}
