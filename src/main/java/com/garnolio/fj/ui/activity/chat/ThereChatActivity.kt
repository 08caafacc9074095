/*
 * Runs a three-party scene chat in which the user talks to two AI roles taken from the "SceneData"
 * extra. initData reads the scene, binds the views and asks for a chat room, and the room observer
 * then loads the history, which rebuilds the shared messages list behind a single system message.
 * sendMessage appends the user turn with its role marker, sends the whole list and locks the send
 * button. The completion observer or the apiException observer unlocks it again. Error codes drop
 * the unanswered turn and open the unlock, coin or VIP dialogs, and the ad and purchase results
 * come back through the observers and onActivityResult.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import app.coin.CurrencyPackageBean
import com.google.android.exoplayer2.ExoPlayer
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.data.model.remote.chat.ChatCountData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import com.garnolio.fj.databinding.ActivityThereChatBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.adapter.ThereChatAdapter
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ThereChatViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * 三人场景聊天：用户与两位 AI 角色在同一场景中对话（extra "SceneData"）。
 *
 * The user addresses one of the two roles at a time: a tap on a role's head picks it, and the
 * message goes out with that role's marker, "P0" for the first and "P1" for the second, which
 * ThereChatAdapter hides again. The replies begin with 【role name】, from which the adapter picks
 * the avatar.
 */
class ThereChatActivity : BaseActivity<ActivityThereChatBinding, ThereChatViewModel>() {
    private val TAG = "ThereChatActivity"
    /**
     * The one conversation list: it is sent whole with every request and handed to the adapter for
     * display. Once the history has loaded, index 0 is the system message.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()
    private var chatAdapter: ThereChatAdapter? = null
    /**
     * Null when the extra is neither a MultiSceneData nor a SceneData. Every read is null-safe, so
     * the screen then opens with empty names and texts.
     */
    private var sceneData: MultiSceneData? = null
    /**
     * Null until getChatRoomLiveData delivers a room, so a message sent before that goes out with
     * "" as both room id and record id.
     */
    private var chatRoom: ChatRoomData? = null

    /** Set when the server reports no replies left; sending is blocked from then on. */
    private var sceneEnded: Boolean = false

    /** The role the next message is meant for: 0 for the first, 1 for the second. */
    private var targetRole: Int = 0

    /**
     * Only holds a value while an .mp4 background is playing; onStop and onDestroy release it.
     */
    private var player: ExoPlayer? = null
    /**
     * Kept so that onStart can rebuild the video player after onStop released it. It stays empty
     * when the scene has no background.
     */
    private var backgroundUrl: String = ""
    /**
     * Kept so that a visible dialog is not stacked and so that a successful payment can dismiss
     * it.
     */
    private var purchaseDialog: PurchaseCurrencyDialog? = null
    /**
     * Only the latest unlock dialog is held, so an earlier one still showing cannot be dismissed
     * by an unlock result.
     */
    private var unlockDialog: UnlockDialog? = null

    /**
     * Shared with the rest of the app, so ad state carries over from other screens. Resolved on
     * first use.
     */
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityThereChatBinding =
        ActivityThereChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ThereChatViewModel> = ThereChatViewModel::class.java

    /** The scene the chat runs in, for the dialog helpers. */
    fun getSceneData(): MultiSceneData? = sceneData

    /** Both AI ids, joined the way the unlock and chat requests expect them, e.g. "7,9". */
    private fun aiIds(): String {
        val r1 = sceneData?.chats?.getOrNull(0)?.aiId
        val r2 = sceneData?.chats?.getOrNull(1)?.aiId
        // A missing role or aiId prints as the text null in the template, so a scene with one chat
        // gives for example "7,null".
        return "$r1,$r2"
    }

    override fun initData() {
        super.initData()
        // Must run before bindSceneData and the adapter, since both read sceneData.
        sceneData = multiSceneDataOf(intent.getSerializableExtra("SceneData"))
        AppLogger.logDebug(TAG, "sceneData: $sceneData")
        bindSceneData()
        // The adapter gets the chats list so it can match names and avatars to the replies.
        chatAdapter = ThereChatAdapter(this, sceneData?.chats)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = chatAdapter

        // The margins are read once, so each insets pass adds to the layout's own values.
        val initialBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val initialTopMargin = (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Runs again on each insets change, for example when the keyboard opens or closes.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root is already padded by the navigation bar, so only the keyboard part above it
            // raises the input bar.
            val extra = if (imeBottom > systemBars.bottom) imeBottom - systemBars.bottom else 0
            // For example, a 900 px keyboard over a 120 px navigation bar gives extra 780, which
            // is added to the initial margin. A closed keyboard gives 0 and puts the layout's own
            // margin back.
            val bottomParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            bottomParams.bottomMargin = initialBottomMargin + extra
            binding.bottomInputLayout.layoutParams = bottomParams
            // Top padding stays 0 because the status bar height goes into the top view's margin
            // instead.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            val topParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
            topParams.topMargin = initialTopMargin + systemBars.top
            binding.topView.layoutParams = topParams
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }

        // 创建或获取对话
        viewModel.addAiChat((sceneData?.id).toString(), aiIds())
        viewModel.recordBehavior(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other",
            "userInto",
            "三人场景",
            "聊天页展示",
            "",
            "",
            "首页",
            ""
        )
    }

    override fun initClick() {
        super.initClick()
        binding.send.setOnClickListener { sendMessage() }
        // The back tap is logged before finish, so the event is recorded even though the page
        // closes.
        binding.back.setOnClickListener {
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.value,
                "other",
                "userClick",
                "三人场景",
                "返回按钮点击",
                "",
                "",
                "首页",
                ""
            )
            finish()
        }
        // Each head picks the role that the next message is addressed to.
        binding.headImg1.setOnClickListener { selectRole(0) }
        binding.headImg2.setOnClickListener { selectRole(1) }
        binding.btnFeedback.setOnClickListener {
            FeedbackManager.showFeedback(this)
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "三人场景",
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,
                "",
                "首页",
                ""
            )
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls.
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideKeyboard()
            // A touch on the list also collapses the expanded scene description.
            binding.promptFullTv.visibility = View.GONE
            false
        }
        // The full description is set fresh each time it opens, so it follows sceneData.
        binding.scene.setOnClickListener {
            if (binding.promptFullTv.visibility == View.VISIBLE) {
                binding.promptFullTv.visibility = View.GONE
            } else {
                binding.promptFullTv.text = sceneData?.sceneDescription
                binding.promptFullTv.visibility = View.VISIBLE
            }
        }
        binding.promptFullTv.setOnClickListener { binding.promptFullTv.visibility = View.GONE }
    }

    /**
     * The chosen role's head is shown fully opaque and the other one dimmed.
     */
    private fun selectRole(index: Int) {
        // sendMessage reads targetRole when it builds the role marker.
        targetRole = index
        binding.headImg1.alpha = if (index == 0) 1f else 0.5f
        binding.headImg2.alpha = if (index == 1) 1f else 0.5f
        // A missing role leaves the hint as "对  说...".
        val name = sceneData?.chats?.getOrNull(index)?.aiName ?: ""
        binding.sendEt.hint = "对 $name 说..."
    }

    private fun sendMessage() {
        // Once the count reaches zero, nothing more is sent for the life of this activity.
        if (sceneEnded) {
            ToastUtil.showTopToast("场景已结束，请退出重新开始！")
            return
        }
        // For example, "你好" sent to the second role is stored and sent as "你好P1".
        val content = binding.sendEt.text.toString()
        // Blank input returns before anything is added, and the text box is left as it is.
        if (content.isBlank()) return
        // The role marker goes at the end of the text; the adapter removes it when showing it.
        messages.add(MessageListRequest("user", content + "P$targetRole"))
        // Disabled until a reply or an API error arrives, so one request is in flight at a time.
        binding.send.isEnabled = false
        // Sends the whole list: the system message, all earlier turns and the new user turn, plus
        // the current room and record ids.
        viewModel.requestChatCompletion(
            aiIds(),
            messages,
            chatRoom?.id ?: "",
            chatRoom?.recordId ?: "",
            sceneData?.sceneType ?: ""
        )
        // Cleared after the request is built, because the content has already been copied into
        // messages.
        binding.sendEt.text.clear()
        hideKeyboard()
        // Shows the user's turn right away, before any reply arrives.
        refreshList()
    }

    private fun refreshList() {
        chatAdapter?.updateMessages(messages)
        chatAdapter?.notifyDataSetChanged()
        // Scrolls to the last entry so the newest message stays in view.
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    /**
     * Removes the message that was not answered, if it is still the last one.
     */
    private fun dropUnansweredMessage() {
        // Only a trailing user turn is removed. If a reply has already been appended, nothing is
        // removed.
        if (messages.isNotEmpty() && messages.last().role == "user") {
            messages.removeAt(messages.size - 1)
        }
        // The list is refreshed even when nothing was removed.
        refreshList()
    }

    override fun initObserver() {
        super.initObserver()

        // The lambda passed here only logs each record.
        viewModel.getChatRecordLiveData().observe(this, ThereChatRecordObserver { record ->
            Log.d(TAG, "chatCompletionsChunk: $record")
        })

        viewModel.getChatCompletionLiveData().observe(this) { record: ChatRecordData ->
            Log.d(TAG, "chatCompletionsFullResult: $record")
            // A trailing assistant entry is replaced, so the list never ends with two replies.
            if (messages.isNotEmpty() && messages.last().role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            // A null reply is stored as an empty assistant turn, so the list still alternates.
            messages.add(MessageListRequest("assistant", record.content ?: ""))
            refreshList()
            // Unlocks the send button that sendMessage disabled.
            binding.send.isEnabled = true
            // Reloads the detail for the current room after each completed reply.
            viewModel.loadAiChatDetail(chatRoom?.id ?: "")
            viewModel.recordBehavior(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "三人场景",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        }

        // If no room has arrived yet, the record id is discarded.
        viewModel.getChatStreamLiveData().observe(this) { record: ChatRecordData ->
            // Keeps the latest record id on the room for the next request.
            chatRoom?.recordId = record.recordId
        }

        viewModel.getUnlockResultLiveData().observe(this) { result: Boolean ->
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $result")
            // A false result does nothing, and the unlock dialog stays open.
            if (result) {
                viewModel.recordBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value, "other", "other", "续费解锁弹窗", "解锁成功", "", "", "首页", "")
                ToastUtil.showTopToast("已成功解锁对话次数~")
                // Closes the latest unlock dialog once the extra replies are granted.
                unlockDialog?.dismiss()
            }
        }

        viewModel.getChatRoomLiveData().observe(this) { room: ChatRoomData ->
            Log.d(TAG, "aiChatAddResult: $room")
            // The room is stored here, so later sends carry its id and record id.
            chatRoom = room
            // Loads the first page of up to 20 history records for this room.
            viewModel.loadAiHistoryInfo(1, 20, room.id ?: "")
            viewModel.loadAiChatDetail(room.id ?: "")
        }

        // The progress shows turns used out of 30: remainTimes 12 gives "18/30", and 0 gives
        // "30/30".
        viewModel.getChatCountLiveData().observe(this) { count: ChatCountData ->
            binding.progressTv.text = "${30 - count.remainTimes}/30"
            // At zero the scene is over: sending is blocked and the cached cast is dropped.
            if (count.remainTimes == 0) {
                sceneEnded = true
                binding.endLayout.visibility = View.VISIBLE
                // The key is built from the scene id, for example "scene_chats_5".
                sceneData?.id?.let { sceneId -> SharedPrefsUtils.removeKey(this, "scene_chats_$sceneId") }
            }
        }

        viewModel.getAiHistoryLiveData().observe(this) { history: AIHistoryData ->
            Log.d(TAG, "getAiHistoryInfoResult: $history")
            // The list is rebuilt from scratch, so any local turn not yet in the history is
            // replaced.
            messages.clear()
            // Both roles' prompts and the scene description become one system message.
            val prompts = sceneData?.chats?.mapNotNull { it.prompt }?.joinToString("\n") ?: ""
            // For example, prompts "A" and "B" with description "D" give "A\nB以下是场景描述：D".
            val systemContent = "${prompts}以下是场景描述：${sceneData?.sceneDescription ?: ""}"
            messages.add(MessageListRequest("system", systemContent))
            // The records arrive newest first; reversed, the newest ends up at the bottom.
            history.records.reversed().forEach { record ->
                val question = record.userQuestion?.trim().orEmpty()
                val answer = record.aiAnswer?.trim().orEmpty()
                // An empty question or answer is skipped, so one record may add only a single
                // entry.
                if (question.isNotEmpty()) messages.add(MessageListRequest("user", question))
                if (answer.isNotEmpty()) messages.add(MessageListRequest("assistant", answer))
            }
            refreshList()
        }

        viewModel.getFeedbackResultLiveData().observe(this) { ok: Boolean ->
            if (ok) ToastUtil.showTopToast("反馈成功")
        }

        viewModel.apiException.observe(this) { exception ->
            Log.d(TAG, "apiException: $exception")
            // Every error unlocks the send button, whatever its code.
            binding.send.isEnabled = true
            dismissLoadingDialog()
            // Codes not listed here only unlock the button and close the loading dialog, and the
            // user's turn stays in the list.
            when (exception.code) {
                // Same handling as 601, but without logging a send failure.
                400 -> {
                    dropUnansweredMessage()
                    showUnlockDialog()
                }

                601 -> {
                    // 回复次数不足
                    dropUnansweredMessage()
                    showUnlockDialog()
                    viewModel.recordBehavior(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "三人场景", "消息发送失败", "", "", "首页", "")
                }

                // The server message is shown as it is, and the blocked turn is removed from the
                // list.
                602 -> {
                    // 存在敏感词
                    ToastUtil.showTopToast(exception.message)
                    dropUnansweredMessage()
                    viewModel.recordBehavior(BehaviorTrigger.AI_WORD_INTERCEPTION.value, "other", "other", "三人场景", "敏感词拦截", "", "", "首页", "")
                    viewModel.recordBehavior(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "三人场景", "消息发送失败", "", "", "首页", "")
                }

                // A VIP user gets dialog type 0 and everyone else type 1.
                606 -> {
                    dropUnansweredMessage()
                    showChatUnlockDialog(if (App.isVip()) 0 else 1)
                }

                607 -> {
                    dropUnansweredMessage()
                    showChatUnlockDialog(1)
                }

                // Opens the insufficient-coins dialog, whose confirm button leads to
                // CurrencyActivity.
                609 -> {
                    dropUnansweredMessage()
                    showInsufficientDialog()
                }
            }
        }
    }

    private fun bindSceneData() {
        // Only the first two chats are bound to the two role slots.
        val first = sceneData?.chats?.getOrNull(0)
        val second = sceneData?.chats?.getOrNull(1)
        loadBackground(sceneData?.sceneBg)
        GlideUtils.loadThumbnail(this, first?.avatar, binding.headImg1)
        GlideUtils.loadThumbnail(this, second?.avatar, binding.headImg2)
        // The single head image also shows the first role's avatar.
        GlideUtils.loadThumbnail(this, first?.avatar, binding.headImg)
        binding.nameTv1.text = first?.aiName
        binding.nameTv2.text = second?.aiName
        binding.promptTv1.text = first?.introduction
        binding.promptTv2.text = second?.introduction
        // For example, description "X" gives "场景说明：X", of which only the five label characters are
        // turned white.
        val message = "场景说明：" + (sceneData?.sceneDescription ?: "")
        val spannable = SpannableString(message)
        // Span 0..5 covers exactly "场景说明：", so only the label is white.
        spannable.setSpan(ForegroundColorSpan(Color.WHITE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.scene.text = spannable
        // Binding always resets the selection to the first role.
        selectRole(0)
    }

    private fun loadBackground(bgUrl: String?) {
        val url = bgUrl.orEmpty()
        backgroundUrl = url
        // The match ignores case, so "BG.MP4" also plays as video. Any other URL, including an
        // empty one, is loaded as an image.
        if (url.endsWith(".mp4", ignoreCase = true)) {
            binding.bgImg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The previous player is released first, so only one player is ever held.
            releasePlayer()
            // A playback error falls back to loading the same URL as a still image.
            val exo = ExoPlayerCacheUtil.createCachedPlayer(this, url) { error ->
                AppLogger.logError(TAG, "Video playback error: ${error.message}")
                releasePlayer()
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.bgImg)
            }
            // A null player means creation was refused; the same URL is shown as a still image.
            if (exo == null) {
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.bgImg)
                return
            }
            // The player is stored so that releasePlayer can free it later.
            player = exo
            binding.videoView.player = exo
        } else {
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releasePlayer()
            GlideUtils.loadThumbnail(this, url, binding.bgImg)
        }
    }

    private fun releasePlayer() {
        // The player is passed to the utility even when it is null.
        ExoPlayerCacheUtil.releasePlayer(player)
        player = null
        binding.videoView.player = null
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // If no view has focus, nothing is hidden.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    // ==================== 解锁 / 付费弹窗 ====================

    private fun showChatUnlockDialog(type: Int) {
        // One group id per dialog, so the ad reports and the unlock carry the same id.
        val groupId = UuidGenerator.generateHexToken()
        // The type comes from the error code: 0 or 1 for 606, and always 1 for 607.
        val dialog = ChatUnlockDialog(this, type)
        // The listener gets the type, the activity and the group id, so that its ad calls share
        // the id.
        dialog.tipListener = ThereChatUnlockDialogListener(type, this, groupId)
        dialog.show()
    }

    /**
     * Each call builds a new dialog; the unlock result dismisses the latest one.
     */
    private fun showUnlockDialog() {
        // The scene's continueChatPopup is passed through as the dialog's content.
        unlockDialog = UnlockDialog(this, sceneData?.continueChatPopup, false).apply {
            setTipListener(object : UnlockDialog.UnlockTipListener {
                override fun close() {
                    // Closing asks for an interstitial, and VIP status is read at the moment of
                    // the close.
                    AdManager.showIntersAd(
                        this@ThereChatActivity,
                        ThereChatRenewUnlockCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVip()
                    )
                    viewModel.recordBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value, "other", "userClose", "续费解锁弹窗", "弹框关闭", "", "", "首页", "")
                }

                override fun onAdContainerReady(container: FrameLayout) {
                    AdManager.showNativeAd(
                        this@ThereChatActivity,
                        container,
                        ThereChatRenewUnlockNativeAdDelegate(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                        App.isVip()
                    )
                }

                // The reward ad runs first. Its callback calls unlockAiAd with both AI ids and the
                // chosen id, and the result comes back through getUnlockResultLiveData.
                override fun onUnlockConfirmed(id: String, count: Int) {
                    viewModel.recordBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value, "other", "userClick", "续费解锁弹窗", "解锁视频点击", "", "", "首页", "")
                    AdManager.showRewardAd(
                        this@ThereChatActivity,
                        ThereChatRenewUnlockRewardTask(
                            id,
                            count,
                            this@ThereChatActivity,
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value,
                            loadingDialog
                        ) { _ ->
                            viewModel.unlockAiAd(aiIds(), "continue", id, "continue_triple")
                        },
                        false
                    )
                }
            })
        }
        // The show event is logged before the dialog is shown.
        viewModel.recordBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value, "other", "userInto", "续费解锁弹窗", "解锁弹框展示", "", "", "首页", "")
        unlockDialog?.show()
    }

    /** The arrears notice, shown when a non-VIP user closes the unlock dialog. */
    fun onArrearsRequested() {
        val dialog = ArrearsNoticeDialog(this)
        // The listener holds the dialog so that its confirm can dismiss it before opening the VIP
        // page.
        dialog.tipListener = ThereChatArrearsDialogListener(dialog, this)
        dialog.show()
    }

    /** The coin purchase dialog; a second one is not stacked over a visible one. */
    fun openPurchaseDialog() {
        if (purchaseDialog?.isShowing == true) return
        purchaseDialog = PurchaseCurrencyDialog(this).apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    AdManager.showIntersAd(
                        this@ThereChatActivity,
                        ThereChatPurchaseDialogCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVip()
                    )
                }

                override fun onPriceClick(item: CurrencyPackageBean?) {
                    // A null item sends the text "null" for priceId and price, and the title
                    // becomes "0心动币". A coinText of "100" gives "100心动币".
                    val intent = Intent(this@ThereChatActivity, VipPayActivity::class.java).apply {
                        putExtra("priceId", item?.idText.toString())
                        putExtra("price", item?.priceText.toString())
                        putExtra("title", "${item?.coinText ?: "0"}心动币")
                        putExtra("purchaseSource", "coinPackage")
                    }
                    // Request code 1001 is the one onActivityResult checks.
                    startActivityForResult(intent, 1001)
                }

                override fun onItemClick(item: CurrencyPackageBean?) {}
            }
        }
        purchaseDialog?.show()
    }

    private fun showInsufficientDialog() {
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            // The !! throws if the dialog passes a null container.
            override fun onNativeAdViewReady(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ThereChatActivity,
                    nativeAdView!!,
                    ThereChatInsufficientDialogNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            // Confirm only starts CurrencyActivity and does not dismiss the dialog here.
            override fun onConfirm() {
                startActivity(Intent(this@ThereChatActivity, CurrencyActivity::class.java))
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@ThereChatActivity,
                    ThereChatInsufficientDialogCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    /**
     * Registered with FeedbackManager only between onResume and onPause.
     */
    private val feedbackListener = object : FeedbackManager.FeedbackListener {
        override fun show() {
            viewModel.recordBehavior(BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.value, "other", "userInto", "三人场景", "三人场景反馈弹框展示", "三人场景反馈弹框展示", "", "首页", "")
        }

        override fun close() {
            AdManager.showIntersAd(
                this@ThereChatActivity,
                ThereChatFeedbackCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                App.isVip()
            )
        }

        override fun onTip(title: String?, content: String?, image: String?) {
            // Null fields are submitted as empty strings.
            viewModel.submitUserFeedback(title.orEmpty(), content.orEmpty(), image.orEmpty())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1001 is handled, and other results are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseDialog?.dismiss()
            // Cleared so that the next openPurchaseDialog builds a new dialog.
            purchaseDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Added on resume and removed on pause, so the listener only acts while this page is in
        // front.
        FeedbackManager.addListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManager.removeListener(feedbackListener)
    }

    override fun onStart() {
        super.onStart()
        // The background player released in onStop is rebuilt from the kept URL.
        if (backgroundUrl.isNotEmpty()) loadBackground(backgroundUrl)
    }

    override fun onStop() {
        super.onStop()
        // The player is freed while the page is not visible, and onStart rebuilds it.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        // Only dismissed when it is showing; the reference is cleared in either case.
        purchaseDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseDialog = null
    }
}
