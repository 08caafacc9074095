package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object {
        fun onHaremCheckResult(activity: MainChatActivity, data: HaremCheckJoinData) {
            // Exactly one branch runs. The harem is refreshed only when no expansion is needed.
            if (data.needExpand) {
                activity.showHaremExpandTip()
            } else {
                activity.refreshHarem()
            }
        }

        fun onPrivateAlbumClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击底部私密相册-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            val intent = Intent(activity, RoleCenterActivity::class.java)
            // The chat id travels under the "aiAdConfigId" key, which RoleCenterActivity reads.
            intent.putExtra("aiAdConfigId", activity.chatId)
            // Opens RoleCenterActivity on tab index 2. onRoleCenterClick passes no tab.
            intent.putExtra("extra_tab_position", 2)
            activity.startActivity(intent)
        }

        fun onTopGameClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击顶部惩罚游戏-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            // Logs the click and then reloads the chat data.
            activity.reloadChatData()
        }

        fun getMediaPlayer(activity: MainChatActivity): MediaPlayer? {
            return activity.mediaPlayer
        }

        fun onRoleCenterClick(activity: MainChatActivity, view: View) {
            val intent = Intent(activity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", activity.chatId)
            activity.startActivity(intent)
        }

        fun setBottomLayout(activity: MainChatActivity, layout: RelativeLayout) {
            activity.bottomLayout = layout
        }

        /**
         * Rebuilds messageList from scratch in this order: optional system prompt, the "details"
         * draft entry, history, then optional opening remarks.
         */
        fun onAiHistoryResult(activity: MainChatActivity, data: AIHistoryData) {
            Log.d(activity.logTag, "getAiHistoryInfoResult: $data")
            activity.messageList.clear()
            // The system prompt is added only when the introduction is non-empty. The exclusive
            // call name is appended only once intimacy reaches the threshold of stage 1.
            if (!TextUtils.isEmpty(activity.aiDetails?.introduction)) {
                val intimacyValue = activity.aiDetails?.intimacyValue!!
                val curIntimacy = IntimacyStages.getStageAt(1)
                val call = if (intimacyValue >= curIntimacy?.threshold!!) { if (!TextUtils.isEmpty(activity.aiDetails?.exclusiveCallName)) "你需要称呼我为：${activity.aiDetails?.exclusiveCallName}" else "" } else { "" }
                activity.messageList.add(
                    MessageListRequest(
                        "system",
                        (activity.aiDetails?.introduction ?: "") + call
                    )
                )
            }
            // Added even when draftText is empty, so its position right after the optional system
            // entry stays fixed.
            activity.messageList.add(MessageListRequest("details", activity.draftText))
            val records = data.records

            // The list is built from the last element of data.records to the first, so the order
            // is the reverse of what was received.
            for (record in records.reversed()) {
                // Text is trimmed, and blank questions or answers are skipped, so a record can add
                // zero, one or two entries.
                val userQuestion = record.userQuestion?.trim() ?: ""
                val aiAnswer = record.aiAnswer?.trim() ?: ""
                val aiUniqueId = record.id?.trim() ?: ""

                if (userQuestion.isNotEmpty()) {
                    activity.messageList.add(MessageListRequest("user", userQuestion))
                }
                if (aiAnswer.isNotEmpty()) {
                    // The answer keeps the record id, trimmed, or an empty string when the id is
                    // null.
                    activity.messageList.add(MessageListRequest("assistant", aiAnswer, null, null, aiUniqueId))
                }
            }

            val intimacyValue = activity.aiDetails?.intimacyValue ?: 0
            val intimacyIndex = IntimacyStages.getStageIndex(intimacyValue)
            // Opening remarks are added only above the first intimacy stage, after the history, so
            // they end up last.
            if(intimacyIndex > 0) {
                if (!TextUtils.isEmpty(activity.aiDetails?.openingRemarks)) {
                    // "%name%" becomes the exclusive call name, or "你" when that name is null or
                    // empty. For example, "嗨 %name%" with no name gives "嗨 你".
                    val remarks = activity.aiDetails?.openingRemarks?.replace(
                        "%name%",
                        activity.aiDetails?.exclusiveCallName?.ifEmpty { "你" } ?: "你")
                        ?.trim() ?: ""
                    if (remarks.isNotEmpty()) {
                        activity.messageList.add(
                            MessageListRequest(
                                "assistant",
                                remarks
                            )
                        )
                    }
                }
            }
            AppLogger.log("MainChatActivity", "messages: ${activity.messageList}")
            activity.adapter?.setMessages(activity.messageList)
            activity.adapter?.notifyDataSetChanged()
            // The list always holds at least the "details" entry, so the last index is never
            // negative.
            activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
        }

        fun onCancelRequests(activity: MainChatActivity) {
            activity.cancelRequests()
        }

        fun onGroupPhotoClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value, "other", "userClick", "单人聊天页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击底部合照-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}", "首页", "")
            activity.startActivity(Intent(activity, GroupPhotoActivity::class.java))
        }
    }


    private var unlockDialog: UnlockDialog? = null

    private fun handleGenericError() {
        val dialog = InsufficientAmountDialog(this@MainChatActivity)
        dialog.setTipListener(object : InsufficientAmountDialog.InsufficientDialogListener {
            override fun close() {
                // Closing the dialog shows an interstitial ad. Confirming goes to the currency
                // screen instead.
                AdManager.showInterstitialAd(this@MainChatActivity, AdCloseCallback(getAdsViewModel(this@MainChatActivity), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.getTimeoutMillis())
            }

            override fun onConfirm() {
                onCurrencyClick(this@MainChatActivity)
            }

            override fun onNativeAdViewReady(container: FrameLayout?) {
                AdManager.showBottomAd(this@MainChatActivity, container!!, AdShowCallback(getAdsViewModel(this@MainChatActivity), AdTrigger.AI_TIP_DIALOG_BOTTOM.value), App.getTimeoutMillis())
            }

        })
        dialog.show()
    }
    private var adapter: MainChatAdapter? = null

    private var bottomLayout: RelativeLayout? = null

    private var mediaPlayer: MediaPlayer? = null
    private val logTag: String = ""
    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var aiDetails: AIDetailsData? = null
    private var messageList: MutableList<MessageListRequest> = ArrayList()
    private var chatId: String = ""
    private var draftText: String = ""

    private fun resetInputPanel() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the message input's window token. Flags of 0 hide the keyboard however it was
        // opened.
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

}
