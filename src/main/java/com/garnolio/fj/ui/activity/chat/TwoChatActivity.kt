/*
 * Runs a chat screen for a two-person scene. It reads the scene from the launching intent, shows
 * the first AI's avatar, name, introduction and background, which is a video or an image, and asks
 * the view model to create or fetch a chat room. Once the room arrives, its observer loads the
 * history and details, and these seed the shared messages list. The send button appends to that
 * same list and sends the whole list as context. The completion and error observers then edit the
 * list and refresh the adapter, and on some error codes they open unlock, purchase or balance
 * dialogs backed by interstitial, native or reward ads.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import com.garnolio.fj.databinding.ActivityTwoChatBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.adapter.ChatAdapter
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.TwoChatViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import app.ads.AdManager
import app.ads.UuidGenerator
import app.coin.CurrencyPackageBean

/**
 * The two type arguments match what getViewBinding and getViewModelClass return below.
 */
class TwoChatActivity : BaseActivity<ActivityTwoChatBinding, TwoChatViewModel>() {
    private val TAG = "TwoChatActivity"
    /**
     * The whole conversation in display order. It is the adapter's data and is also passed in full
     * to requestChatCompletions, so each entry added or removed here changes the context of the
     * next request.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()
    private var chatAdapter: ChatAdapter? = null
    /**
     * Null until initData reads the intent extra; every use below goes through safe calls, with
     * the first entry of chats treated as the AI of this scene.
     */
    var sceneData: MultiSceneData? = null
        private set
    /**
     * Filled by the getChatRoom observer; until then every room id sent falls back to an empty
     * string.
     */
    private var chatRoom: ChatRoomData? = null

    /**
     * Set to true once the remaining count reaches 0 and never reset here; the send handler
     * refuses input while it is true.
     */
    private var sceneEnded: Boolean = false

    /**
     * Held only while the background is a video; releasePlayer clears it and the view's reference
     * together.
     */
    private var player: ExoPlayer? = null
    /**
     * Remembered so onStart can rebuild the background after onStop has released the player.
     */
    private var backgroundUrl: String = ""
    private var purchaseDialog: PurchaseCurrencyDialog? = null

    /**
     * Kept so the unlock result observer can dismiss the dialog that started the reward ad.
     */
    private var unlockDialog: UnlockDialog? = null
    private var pendingMessage: MessageListRequest? = null

    override fun getViewBinding(): ActivityTwoChatBinding =
        ActivityTwoChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<TwoChatViewModel> =
        TwoChatViewModel::class.java

    /** The view model under the name the dialog and ad helpers of this screen use. */
    val activityViewModel: TwoChatViewModel
        get() = viewModel

    /**
     * The flag is passed both to the dialog and to its listener; the 606 branch passes 0 for VIP
     * users and 1 otherwise, and the 607 branch always passes 1.
     */
    private fun showChatUnlockDialog(isSceneEnded: Int) {
        // The group id is taken once per dialog, so the request, show and unlock reports for one
        // ad all carry the same id.
        val groupId = UuidGenerator.generateHexToken()
        val dialog = ChatUnlockDialog(this, isSceneEnded)
        // The listener gets the same flag, this activity and the group id made above.
        dialog.tipListener = ChatUnlockTipListener(isSceneEnded, this, groupId)
        dialog.show()
    }

    override fun initClick() {
        super.initClick()
        // Order matters: the user turn is appended to messages before the request, so the request
        // carries it, and send stays disabled until the completion or exception observer turns it
        // back on.
        binding.send.setOnClickListener {
            if (sceneEnded) {
                ToastUtil.showTopToast("场景已结束，请退出重新开始！")
                return@setOnClickListener
            }
            val content = binding.sendEt.text.toString()
            // isBlank also rejects whitespace-only input such as "   "; accepted text is sent
            // untrimmed.
            if (content.isBlank()) return@setOnClickListener

            // Kept in pendingMessage: the last message the user sent.
            val msg = MessageListRequest("user", content)
            pendingMessage = msg
            messages.add(msg)
            binding.send.isEnabled = false
            viewModel.addBehavior(
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.value,
                "other",
                "userClick",
                "两人场景",
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc,
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc,
                "",
                "首页",
                ""
            )
            // The first chat's aiId is turned into text with toString, so a missing chat or a null
            // id goes out as the text "null"; the full messages list is the context.
            viewModel.requestChatCompletions(
                sceneData?.chats?.getOrNull(0)?.aiId.toString(),
                messages,
                chatRoom?.id ?: "",
                "",
                sceneData?.sceneType ?: ""
            )
            // The text was already copied into content, so clearing the field does not affect the
            // message just queued.
            binding.sendEt.text.clear()
            hideKeyboard()
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            // Scrolling to size - 1 brings the newest entry into view; the same call follows every
            // list change below.
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        binding.back.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other",
                "userClick",
                "两人场景",
                "返回按钮点击",
                "",
                "",
                "首页",
                ""
            )
            finish()
        }
        // Returning false leaves the event to the RecyclerView, so it still scrolls while the
        // touch hides the keyboard and the full introduction.
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideKeyboard()
            binding.promptFullTv.visibility = View.GONE
            false
        }
        binding.btnFeedback.setOnClickListener {
            FeedbackManager.showFeedback(this)
            viewModel.addBehavior(
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "两人场景",
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc,
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // Toggles the full introduction overlay; it is filled from the model's introduction, not
        // from promptTv, which may hold the shortened text.
        binding.promptMoreTv.setOnClickListener {
            if (binding.promptFullTv.visibility == View.VISIBLE) {
                binding.promptFullTv.visibility = View.GONE
            } else {
                binding.promptFullTv.text = sceneData?.chats?.getOrNull(0)?.introduction
                binding.promptFullTv.visibility = View.VISIBLE
            }
        }
        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        // 获取传递过来的数据
        sceneData = multiSceneDataOf(intent.getSerializableExtra("SceneData"))
        AppLogger.logDebug("sceneData111", sceneData.toString())
        // Runs before the adapter exists; it only touches header views and posts updateIntroLayout
        // for after layout.
        bindSceneData()
        chatAdapter = ChatAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.layoutManager = layoutManager

        // System bars / IME
        val initialBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val topLayoutParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
        val initTopPadding = topLayoutParams.topMargin

        val rootView = binding.root
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val imeBottomPx = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val systemBottomPx = systemBars.bottom
            // The root already has the system bar height as bottom padding, so only the part of
            // the keyboard above it is added; for example an IME bottom of 900 with a bar of 120
            // lifts the input by 780, and with no keyboard (IME bottom 0) the offset is 0.
            val extraOffset = if (imeBottomPx > systemBottomPx) imeBottomPx - systemBottomPx else 0
            val newBottomMargin = initialBottomMargin + extraOffset
            val params = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = newBottomMargin
            }
            binding.bottomInputLayout.layoutParams = params
            // Top padding stays 0 because the status bar is handled by moving topView's margin
            // instead.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            val topLayoutParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
            topLayoutParams.topMargin = initTopPadding + systemBars.top
            binding.topView.layoutParams = topLayoutParams // 重新设置布局参数
            insets
        }

        // 创建或获取对话
        viewModel.addAiChat(
            (sceneData?.id).toString(),
            sceneData?.chats?.getOrNull(0)?.aiId.toString()
        )
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other",
            "userInto",
            "两人场景",
            "聊天页展示",
            "",
            "",
            "首页",
            ""
        )
        // Shows an interstitial for the entry trigger, and passes the VIP flag to AdManager.
        AdManager.showIntersAd(
            this,
            ChatTipAdShowAction(adsViewModel, AdTrigger.AI_INTO_TWO_SCENE.value),
            App.isVip()
        )
    }

    override fun initObserver() {
        super.initObserver()

        // Streaming chunks are only logged here; the list changes only when the full result
        // arrives.
        viewModel.getChatRecord().observe(this, Observer { record ->
            Log.d(TAG, "chatCompletionsChunk: $record")
        })

        // Builds an assistant entry from the full reply, with a null content becoming an empty
        // string.
        viewModel.getCompletionRecord().observe(this, Observer { record ->
            Log.d(TAG, "chatCompletionsFullResult: $record")
            val newMessage = com.garnolio.fj.data.api.MessageListRequest(
                role = "assistant",
                content = record.content ?: ""
            )
            // If the list already ends with an assistant entry, it is replaced, not followed, so
            // at most one assistant entry follows the last user turn.
            if (messages.last().role == "assistant") {
                messages.removeAt(messages.size-1)
            }
            messages.add(newMessage)
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            binding.send.isEnabled = true
            // Detail is fetched again after every reply as well as after room creation.
            viewModel.getAiChatDetail(chatRoom?.id ?: "")
            viewModel.addBehavior(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "两人场景",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        })

        viewModel.getStreamRecord().observe(this, Observer { record ->
            Log.d(TAG, "finalChatRecord: content=${record.content}, recordId=${record.recordId}, chatId=${record.chatId}")
            // Only the record id of the final stream record is kept, on the current room; nothing
            // happens while chatRoom is still null.
            chatRoom?.recordId = record.recordId
        })

        viewModel.getUnlockResult().observe(this, Observer { result ->
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $result")
            // Only an explicit true counts as success; the success event is sent and the unlock
            // dialog, if one was built, is closed.
            if (result == true) {
                viewModel.addBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,"other","other","续费解锁弹窗","解锁成功","","","首页","")
                unlockDialog?.dismiss()
            }
        })

        // The room has to be stored before the two calls below, because both take its id.
        viewModel.getChatRoom().observe(this, Observer { result ->
            Log.d(TAG, "aiChatAddResult: $result")
            chatRoom = result
            // Asks for history with the arguments 1 and 20; the records come back through the
            // getAiHistory observer.
            viewModel.getAiHistoryInfo(1, 20, chatRoom?.id ?: "")
            viewModel.getAiChatDetail(chatRoom?.id ?: "")
        })

        viewModel.getChatCount().observe(this, Observer { result ->
            binding.progressTv.text = "${30-result.remainTimes}/30"
            if (result.remainTimes == 0) {
                sceneEnded = true
                binding.endLayout.visibility = View.VISIBLE
                // When the count runs out, the scene's saved preference under "scene_chats_" plus
                // the scene id is removed, and the end layout covers the screen.
                sceneData?.id?.let { sceneId ->
                    SharedPrefsUtils.removeKey(
                        this,
                        "scene_chats_$sceneId"
                    )
                }
            }
        })

        viewModel.getAiHistory().observe(this, Observer { result ->
            Log.d(TAG, "getAiHistoryInfoResult: $result")
            // The system entry is the first AI's prompt followed by the fixed separator text and
            // the scene description, and it is appended before any history turn.
            val firstAiAesGist = sceneData?.chats?.getOrNull(0)?.prompt ?: ""
            val sceneDescription = sceneData?.sceneDescription ?: ""
            val systemContent = "${firstAiAesGist}以下是场景描述：$sceneDescription"
            if (systemContent.isNotBlank()) {
                messages.add(
                    com.garnolio.fj.data.api.MessageListRequest(
                        role = "system",
                        content = systemContent
                    )
                )
            }

            // Records are added in reversed order. Each record adds up to two entries, a user turn
            // and then an assistant turn, skipping any side that is empty after trim. For example,
            // a record with question " hi " and a null answer adds one user entry "hi".
            result.records.reversed().map { history ->
                val historyQuestion = history.userQuestion?.trim().orEmpty()
                val historyAnswer = history.aiAnswer?.trim().orEmpty()
                if (historyQuestion.isNotEmpty()) {
                    messages.add(
                        com.garnolio.fj.data.api.MessageListRequest(
                            role = "user",
                            content = historyQuestion
                        )
                    )
                }
                if (historyAnswer.isNotEmpty()) {
                    messages.add(
                        com.garnolio.fj.data.api.MessageListRequest(
                            role = "assistant",
                            content = historyAnswer
                        )
                    )
                }
                // The adapter is refreshed and scrolled once per record, inside the loop.
                chatAdapter?.setData(messages)
                chatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
        })

        viewModel.getFeedbackResult().observe(this, Observer { result ->
            if (result == true) {
                ToastUtil.showTopToast("反馈成功")
            }
        })

        viewModel.getApiException().observe(this, Observer { exception ->
            Log.d(TAG, "apiException: $exception")
            // Every error re-enables send and hides the loading dialog before branching on the
            // code, so codes with no branch only do these two steps.
            binding.send.isEnabled = true
            dismissLoadingDialog()
            when(exception.code) {
                400 ->{
                    val msg = MessageListRequest(role = "assistant", content = "好像出了一点点问题，再试一次吧")
                    // 400 puts a retry notice in place of a trailing assistant entry, or appends
                    // it otherwise, including on an empty list, then opens the continue-chat
                    // dialog.
                    if (messages.size>0) {
                        if (messages.last().role == "assistant") {
                            messages.removeAt(messages.size-1)
                            messages.add(msg)
                        }
                        else{
                            messages.add(msg)
                        }
                    }
                    else{
                        messages.add(msg)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                }
                601 ->{
                    // 601 applies the same replace-or-append rule with a notice that replies have
                    // run out, opens the continue-chat dialog and reports a failed send.
                    val msg = MessageListRequest(role = "assistant", content = "回复次数不足")
                    if (messages.last().role == "assistant") {
                        messages.removeAt(messages.size-1)
                        messages.add(msg)
                    }
                    else{
                        messages.add(msg)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                    viewModel.addBehavior(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,"other","other","两人场景","消息发送失败","","","首页","")
                }
                602 ->{
                    // 602 shows the server's message and removes the user turn it answered, so
                    // that text is not resent as context on the next send.
                    ToastUtil.showTopToast(exception.message)
                    if (messages.last().role == "user") {
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.addBehavior(BehaviorTrigger.AI_WORD_INTERCEPTION.value,"other","other","两人场景","敏感词拦截","","","首页","")
                    viewModel.addBehavior(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,"other","other","两人场景","消息发送失败","","","首页","")
                }
                606 -> {
                    // 606 removes the trailing user turn, then opens the unlock dialog with 0 for
                    // VIP users and 1 for others.
                    if (messages.last().role == "user") {
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    if (App.isVip()) {
                        showChatUnlockDialog(0)
                    } else {
                        showChatUnlockDialog(1)
                    }
                }
                607 ->{
                    // 607 removes the trailing user turn and always opens the unlock dialog with
                    // 1.
                    if (messages.last().role == "user") {
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlockDialog(1)
                }
                609 ->{
                    // 609 removes the trailing user turn and opens the low-balance dialog.
                    if (messages.last().role == "user") {
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientDialog()
                }
            }
        })
    }

    private fun bindSceneData() {
        // Stops only for an empty chats list; with a null sceneData or chats the comparison is
        // false and binding goes on with null values.
        if (sceneData?.chats?.size == 0) return

        loadBackground(sceneData?.sceneBg)
        var headUrl: String? = sceneData?.chats?.getOrNull(0)?.avatar
        GlideUtils.loadThumbnail(this, headUrl, binding.headImg)
        binding.nameTv.text = sceneData?.chats?.getOrNull(0)?.aiName
        binding.promptTv.text = sceneData?.chats?.getOrNull(0)?.introduction
        // Posted so promptTv has been laid out and has a Layout to measure; updateIntroLayout
        // returns early without one.
        binding.promptTv.post {
            updateIntroLayout()
        }
        val promptBeGist = sceneData?.chats?.getOrNull(0)?.prompt
        AppLogger.logDebug("sceneData1", promptBeGist.toString())
        val aiTitle = sceneData?.sceneDescription
        // A null sceneDescription is written out as the text "null" after the label.
        val message = "场景说明："+aiTitle
        val spannableString = SpannableString(message)
        val whiteColor = ForegroundColorSpan(Color.WHITE)
        // Range 0 to 5 covers exactly the five characters of the label "场景说明：", which are drawn
        // white; the description keeps the view's color.
        spannableString.setSpan(whiteColor, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.scene.text = spannableString
    }

    /**
     * Picks video or image by URL suffix alone, case-insensitively, so "a.MP4" plays as video
     * while "a.mp4?x=1" loads as an image.
     */
    private fun loadBackground(bgUrl: String?) {
        val url = bgUrl.orEmpty()
        backgroundUrl = url
        val isVideo = url.endsWith(".mp4", ignoreCase = true)
        if (isVideo) {
            binding.bgImg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The previous player is released before a new one is made, so repeated calls hold at
            // most one player.
            releasePlayer()
            // If playback fails later, the callback falls back to the same URL as a static image
            // through Glide.
            val exo = ExoPlayerCacheUtil.createCachedPlayer(this, url) { error ->
                AppLogger.logError(TAG, "Video playback error: ${error.message}")
                releasePlayer()
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.bgImg)
            }
            // A null player takes the same image fallback at once and leaves player unset.
            if (exo == null) {
                AppLogger.logError(TAG, "背景视频降级为静态图：播放器创建被拒")
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.bgImg)
                return
            }
            player = exo
            binding.videoView.player = exo
        } else {
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releasePlayer()
            GlideUtils.loadThumbnail(this, url, binding.bgImg)
        }
    }

    /**
     * Passes the current player, possibly null, to the cache helper, then clears both the field
     * and the view's reference.
     */
    private fun releasePlayer() {
        ExoPlayerCacheUtil.releasePlayer(player)
        player = null
        binding.videoView.player = null
    }

    /**
     * Taken lazily from App on first use by an ad helper or dialog.
     */
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Fits text into two lines, with the second line shortened by reservedWidthPx to leave room
     * for the "more" label. Line one is laid out at full width with one line allowed; if that
     * already takes all the text, it is returned unchanged. The rest is laid out at width -
     * reservedWidthPx, and if it still overflows it is laid out again with room for "..." taken
     * off. For example, width 600, reserved 80 and an ellipsis of 30 leave 490 pixels of
     * second-line text.
     */
    private fun ellipsizeIntro(text: String, textPaint: TextPaint, width: Int, reservedWidthPx: Int): String {
        val firstLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        val firstLineEnd = firstLayout.getLineEnd(0)
        // getLineEnd(0) is the character index where line one ends, so reaching text.length means
        // no second line is needed.
        if (firstLineEnd >= text.length) {
            return text
        }

        val secondLineText = text.substring(firstLineEnd)
        val secondLineLength = secondLineText.length
        val secondLineWidth = width - reservedWidthPx
        val secondLayout = StaticLayout.Builder.obtain(secondLineText, 0, secondLineLength, textPaint, secondLineWidth)
            .setMaxLines(1)
            .setIncludePad(false)
            .build()

        // With no line in the second layout, only the first line is kept.
        if (secondLayout.lineCount == 0) {
            return text.substring(0, firstLineEnd)
        }

        val visibleEnd = secondLayout.getLineVisibleEnd(0)
        if (visibleEnd < secondLineText.length) {
            val ellipsis = "..."
            val ellipsisWidth = textPaint.measureText(ellipsis).toInt()
            val availableWidth = secondLineWidth - ellipsisWidth
            val ellipsizedLayout = StaticLayout.Builder.obtain(secondLineText, 0, secondLineText.length, textPaint, availableWidth)
                .setMaxLines(1)
                .setIncludePad(false)
                .build()
            // The end is capped at the remainder's length before taking the substring.
            val finalEnd = ellipsizedLayout.getLineVisibleEnd(0).coerceAtMost(secondLineText.length)
            return text.substring(0, firstLineEnd) + secondLineText.substring(0, finalEnd) + ellipsis
        }

        // The remainder fits in the narrowed width, so it is joined without an ellipsis.
        return text.substring(0, firstLineEnd) + secondLineText
    }

    /**
     * Works from promptTv's current Layout, so it has to run after layout, which is why
     * bindSceneData posts it.
     */
    private fun updateIntroLayout() {
        val introText = sceneData?.chats?.getOrNull(0)?.introduction ?: return
        val layout = binding.promptTv.layout ?: return
        if (layout.lineCount == 0) return

        val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
        // Truncation is needed when the text takes more than two lines, or when it takes two or
        // more and the last line is already ellipsized; otherwise the "more" label is hidden.
        val needsTruncation = layout.lineCount > 2 || (layout.lineCount >= 2 && ellipsisCount > 0)
        if (!needsTruncation) {
            binding.promptMoreTv.visibility = View.GONE
            return
        }

        // Measured with UNSPECIFIED specs to get the label's natural width even when it is still
        // hidden; a width of 0 falls back to 40 dp.
        binding.promptMoreTv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val reservedWidth = binding.promptMoreTv.measuredWidth.takeIf { it > 0 } ?: dpToPx(40f)
        val paint = binding.promptTv.paint
        // Compound padding on both sides is taken off the layout width to get the width given to
        // ellipsizeIntro.
        val availableWidth = layout.width - binding.promptTv.compoundPaddingLeft - binding.promptTv.compoundPaddingRight
        val truncated = ellipsizeIntro(introText, paint, availableWidth, reservedWidth)

        // promptTv now holds the shortened text, while the full text stays in the model for the
        // overlay.
        binding.promptTv.text = truncated
        binding.promptMoreTv.visibility = View.VISIBLE
    }

    fun showPurchaseDialog() {
        // Returns if a purchase dialog is already showing, so taps cannot stack a second one.
        if (purchaseDialog?.isShowing == true) return

        purchaseDialog = PurchaseCurrencyDialog(this).apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    // Closing the dialog shows an interstitial for the dialog-close trigger.
                    AdManager.showIntersAd(
                        this@TwoChatActivity,
                        ChatCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVip()
                    )
                }

                override fun onPriceClick(bean: CurrencyPackageBean?) {
                    // Opens payment for the chosen package with request code 1001, which
                    // onActivityResult handles. A null bean sends the text "null" for id and
                    // price, and the title "0心动币".
                    val intent = Intent(this@TwoChatActivity, VipPayActivity::class.java).apply {
                        putExtra("priceId", bean?.idText.toString())
                        putExtra("price", bean?.priceText.toString())
                        putExtra("title", "${bean?.coinText ?: "0"}心动币")
                        putExtra("purchaseSource", "coinPackage")
                    }
                    startActivityForResult(intent, 1001)
                }

                override fun onItemClick(bean: CurrencyPackageBean?) {}
            }
        }
        purchaseDialog?.show()
    }

    fun showArrearsDialog() {
        // The listener gets both the dialog and this activity.
        val dialog = ArrearsNoticeDialog(this)
        dialog.tipListener = ArrearsTipListener(dialog, this)
        dialog.show()
    }

    /**
     * Added in onResume and removed in onPause. It reports the feedback dialog's show, close and
     * submit events, shows an interstitial on close and submits the feedback on tip.
     */
    val feedbackListener = object : FeedbackManager.FeedbackListener {
        override fun show() {
            viewModel.addBehavior(BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SHOW.value,"other","userInto","两人场景","两人场景反馈弹框展示","两人场景反馈弹框展示","","首页","")
        }

        override fun close() {
            AdManager.showIntersAd(
                this@TwoChatActivity,
                ChatRetryAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                App.isVip()
            )
            viewModel.addBehavior(BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_CLOSE.value,"other","userClose","两人场景","两人场景反馈弹框关闭","两人场景反馈弹框关闭","","首页","")
        }

        override fun onTip(chatId: String?, coins: String?, reason: String?) {
            // Null fields are sent as empty strings.
            viewModel.submitUserFeedback(chatId.orEmpty(), coins.orEmpty(), reason.orEmpty())
            viewModel.addBehavior(BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SUBMIT.value,"other","userClick","两人场景","两人场景反馈弹框提交成功","两人场景反馈弹框提交成功","","首页","")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a successful result for code 1001 shows the toast and closes the purchase
            // dialog; any other request code or result leaves the dialog alone.
            1001 -> if (resultCode == RESULT_OK) {
                ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
                purchaseDialog?.dismiss()
                purchaseDialog = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, sends the leave event and closes the purchase dialog if it is
        // showing, then drops the reference.
        releasePlayer()
        viewModel.addBehavior(BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.value,"other","userClose","两人场景",
            BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc,BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc,"","首页","")
        purchaseDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with FeedbackManager.addListener in onResume, so the listener is handed over only
        // while this screen is in the foreground.
        FeedbackManager.removeListener(feedbackListener)
    }

    override fun onStop() {
        super.onStop()
        // The player is released every time the screen is hidden; onStart rebuilds it.
        releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the background only when a URL was saved; loadBackground releases any player it
        // finds first, so a repeat call still leaves at most one.
        if (backgroundUrl.isNotEmpty()) {
            loadBackground(backgroundUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        FeedbackManager.addListener(feedbackListener)
    }


    /**
     * A new dialog is made on every call. Its native ad slot is handed to AdManager, confirming
     * opens CurrencyActivity, and closing shows an interstitial.
     */
    private fun showInsufficientDialog() {
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object: com.garnolio.fj.ui.dialog.InsufficientAmountDialog.TipListener{
            override fun onNativeAdViewReady(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@TwoChatActivity,
                    nativeAdView!!,
                    ChatBottomNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            override fun onConfirm() {
                startActivity(
                    Intent(
                        this@TwoChatActivity,
                        CurrencyActivity::class.java
                    )
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@TwoChatActivity,
                    ChatBottomAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }



    /**
     * Builds a new dialog on each call and stores it in unlockDialog for the unlock result
     * observer to close. The show event is sent before show is called.
     */
    private fun showUnlockDialog() {
        unlockDialog =
            UnlockDialog(this, sceneData?.continueChatPopup, false).apply {
                setTipListener(object : UnlockDialog.UnlockTipListener {
                    override fun close() {
                        AdManager.showIntersAd(
                            this@TwoChatActivity,
                            ChatAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                            App.isVip()
                        )
                        viewModel.addBehavior(BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.value,"other","userClose","续费解锁弹窗",
                            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc,BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc,"","首页","")
                    }

                    // The dialog's ad container is handed to AdManager for a native ad under the
                    // renew-dialog trigger.
                    override fun onAdContainerReady(nativeAdView: FrameLayout) {
                        AdManager.showNativeAd(
                            this@TwoChatActivity,
                            nativeAdView,
                            ChatNativeAdDelegate(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                            App.isVip()
                        )
                    }

                    override fun onUnlockConfirmed(adGroupId: String, unlockCount: Int) {
                        viewModel.addBehavior(BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.value,"other","userClick","续费解锁弹窗",
                            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc,BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc,"","首页","")
                        // Starts a reward ad whose task carries the dialog's group id and count,
                        // the loading dialog, and a callback that passes the group id on to
                        // reportContinueDouble.
                        AdManager.showRewardAd(
                            this@TwoChatActivity,
                            TwoChatRewardAdTask(
                                adGroupId,
                                unlockCount,
                                this@TwoChatActivity,
                                adsViewModel,
                                AdTrigger.AI_AGAIN_UNLOCK.value,
                                loadingDialog,
                                { ok -> reportContinueDouble(adGroupId, ok) }
                            ),
                            false
                        )
                    }
                })
            }
        viewModel.addBehavior(BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.value,"other","userInto","续费解锁弹窗",
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc,BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc,"","首页","")
        unlockDialog?.show()
    }

    /**
     * Sends an unlock detail for the first AI with the fixed values "continue" and
     * "continue_double" and the ad's group id; an absent aiId goes out as "null".
     */
    private fun reportContinueDouble(adGroupId: String, ok: Boolean) {
        viewModel.addAiAdUnlockDetail(
            sceneData?.chats?.getOrNull(0)?.aiId.toString(),
            "continue",
            adGroupId,
            "continue_double"
        )
    }
}
