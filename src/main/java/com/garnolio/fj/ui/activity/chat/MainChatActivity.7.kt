package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.RankingActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import java.io.Serializable

/**
 * Chat screen for one AI character. The companion functions take the activity as a parameter so
 * they can reach its private state.
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private val logTag = javaClass.simpleName
    private var messageListRequest: MessageListRequest? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    private var bottomLayout: RelativeLayout? = null

    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    private var unlockDialog: UnlockDialog? = null
    private var aiDetails: AIDetailsData? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var isSending = false
    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var adapter: MainChatAdapter? = null
    private var messageList: MutableList<MessageListRequest> = ArrayList()

    private var chatId: String = ""
    private var pendingText: String = ""

    private fun onMessageSendFailed() {
        // A new dialog is built on each failure and replaces the previous reference, which is not
        // dismissed here.
        unlockDialog = UnlockDialog(this, aiDetails?.continueChatPopup, false).apply {
            tipListener = object : UnlockDialog.UnlockTipListener {
                override fun onRenewAdClick(adGroupId: String, aiId: Int) {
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
                    // The reward ad callback ignores its Boolean argument and always asks to
                    // unlock "continue" chat for chatId.
                    AdManager.showRewardAd(
                        this@MainChatActivity,
                        ChatRenewAdsDialogTask(
                            adGroupId = adGroupId,
                            aiId = aiId,
                            context = this@MainChatActivity,
                            adsViewModel = adsViewModel,
                            logTag = AdTrigger.AI_AGAIN_UNLOCK.value,
                            loadingDialog = loadingDialog,
                            onUnlock = { _: Boolean ->
                                // 调用ViewModel解锁当前AI的详情（继续聊天）
                                viewModel.unlockAiAdDetail(
                                    adConfigId = chatId,
                                    type = "continue",
                                    adGroupId = adGroupId,
                                    tag = "continue_chat"
                                )
                            }
                        ),
                        false
                    )
                }

                override fun onNativeAdReady(nativeAdView: FrameLayout) {
                    AdManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView,
                        ChatNativeAdTask(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                        App.getAdFlag()
                    )
                }

                override fun close() {
                    // An interstitial is requested first when the dialog closes, and the close
                    // event is logged afterwards.
                    AdManager.showInterstitial(
                        this@MainChatActivity,
                        ChatFetchAdsTaskE(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.getAdFlag()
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
            }
        }
        // The show event is logged before show() is called, so it is recorded even if showing the
        // dialog fails.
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

    private fun sendMessage(content: String) {
        val msg = MessageListRequest("user", content)
        messageListRequest = msg
        // The new message is appended before the request is made, so requestChatCompletions gets
        // the whole history, including this message.
        messageList.add(msg)
        isSending = true

        viewModel.requestChatCompletions(chatId, messageList)

        resetInputPanel()
        adapter?.setMessages(messageList)
        adapter?.notifyDataSetChanged()
        // The list holds at least the message just added, so the index is never below 0. With 5
        // messages it scrolls to index 4.
        binding.recyclerView.scrollToPosition(messageList.size - 1)
    }

    private fun onModeChanged(data: ChatModeUnlockData) {
        ToastUtil.showTopToast("模式更換成功")
        changeModelDialog?.setData(data)
        // Stored so the next onChangeModelClick opens the dialog with the latest mode data.
        chatModeUnlockData = data
        // 成功后按当前模式切换背景
        when (data.currentMode) {
            1 -> {
                // TextUtils.isEmpty is true for both null and "", so mode 1 falls back to
                // normalBgImg in either case. Any mode other than 1, 2 or 3 leaves the background
                // unchanged.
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

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    companion object {

        fun onModeChanged(activity: MainChatActivity, data: ChatModeUnlockData) {
            activity.onModeChanged(data)
        }

        fun onIntimacyResult(activity: MainChatActivity, adGroupId: String, success: Boolean) {
            activity.viewModel.boostIntimacyByAd(activity.chatId, adGroupId)
        }

        fun onRefreshRequested(activity: MainChatActivity) {
            activity.showLoveRecordDialog()
        }

        /**
         * Unlike onEditorAction, this path does not check isSending or empty text before sending.
         */
        fun onTextSent(activity: MainChatActivity, text: String) {
            activity.sendMessage(text)
            // After a suggestion is sent, the suggestion panel collapses and its toggle icon goes
            // back to the closed state.
            activity.binding.inspirationLayout.visibility = View.GONE
            activity.binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }

        fun onInspireRepliesResult(activity: MainChatActivity, replies: List<String>?) {
            Log.d(activity.logTag, "chatInspireRepliesResult: $replies")
            activity.inspirationAdapter?.replaceSuggestions(replies!!)
            activity.inspirationAdapter?.notifyDataSetChanged()
            activity.binding.inspirationLoading.visibility = View.GONE
            activity.binding.inspirationRecyclerView.visibility = View.VISIBLE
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

            // A missing aiDetails or joinedHarem counts as already joined, so no join check is
            // sent and the "already joined" toast shows instead.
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
            val pairs = arrayOf<Pair<String, Any>>(
                "aiAdConfigId" to activity.chatId,
                "extra_tab_position" to 2
            )
            val intent = Intent(activity, RoleCenterActivity::class.java)
            for ((key, value) in pairs) {
                // The first matching branch wins. String, Int and the other boxed types are also
                // Serializable, so they must come before the Serializable branch to get their
                // typed overloads. A value of any type not listed is dropped without an error.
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
            val pairs = arrayOf<Pair<String, Any>>("aiAdConfigId" to activity.chatId)
            val intent = Intent(activity, RankingActivity::class.java)
            // Same typed-extra dispatch as in onRoleCenterClick, so the same branch order applies.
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

        fun onEditorAction(
            activity: MainChatActivity,
            view: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // For a hardware Enter key, only ACTION_DOWN triggers a send, so the matching
            // ACTION_UP does not send the text a second time.
            return if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) { // 获取输入框中的文本内容
                // Because of the trim, input made only of whitespace counts as empty and is never
                // sent.
                val content = activity.binding.inputEditText.text?.toString()?.trim() ?: ""
                // 检查输入框是否为空
                if (content.isNotEmpty() && !activity.isSending) {
                    activity.sendMessage(content)
                    activity.binding.inputEditText.text?.clear()
                }
                // True is returned even when nothing was sent, so the send or Enter action is
                // always consumed and the IME does not act on it.
                true
            } else {
                false
            }
        }

        fun onMediaPrepared(
            mp: MediaPlayer,
            player: MediaPlayer?
        ) {
            mp.start()
        }
    }


}
