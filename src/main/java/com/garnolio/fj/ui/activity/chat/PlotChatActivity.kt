/*
 * Runs the chat screen for one story room: it loads the room from the "roomId" extra, then that
 * room's history, shows the messages in a list, sends the user's text or a picked suggestion,
 * plays speech audio for assistant messages and shows a background image or video. Control passes
 * in a chain: initData asks for the room, the room observer sets the title and background and asks
 * for history, and the history observer rebuilds the message list. Sending adds the user's message
 * to the list at once and sets `sending`. The reply observer or the error observer then clears
 * that flag; on a handled error code the error observer also removes the pending user message and
 * opens a dialog that sells, unlocks or shows an ad. The `messages` list is state shared by all
 * these observers and is handed to the adapter after each change. Audio and video players are
 * released in onStop, and onStart rebuilds the background from the URL kept in pendingBgUrl.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData
import com.garnolio.fj.databinding.ActivityPlotChatBinding
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.VipTipDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import app.coin.CurrencyPackageBean
import app.ads.AdManager
import app.ads.UuidGenerator

class PlotChatActivity : BaseActivity<ActivityPlotChatBinding, ChatViewModel>() {
    /**
     * Comes from the "roomId" extra; if the extra is missing, toString() turns null into the text
     * "null", and that text is what every room request then receives.
     */
    private var roomId: String = ""
    /**
     * Set by the room observer before history is requested, so the history observer can read its
     * description for the header entry.
     */
    private var storyRoom: StoryChatRoomData? = null
    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null
    private var exoPlayer: ExoPlayer? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    /**
     * Id of the message whose voice was last requested or is playing; onPlayVoice compares a
     * tapped message against it to decide between starting and stopping playback.
     */
    private var playingMsgId: String? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Blocks a second send until a reply or an API error arrives; only the storyChatSend and
     * apiException observers set it back to false.
     */
    private var sending = false
    private var chatAdapter: MainChatAdapter? = null
    private var purchaseDialog: PurchaseCurrencyDialog? = null
    /**
     * The one list behind the chat adapter; each change is followed by updateMessages and
     * notifyDataSetChanged. After history loads, entry 0 is a "details" header and user and
     * assistant entries follow in display order.
     */
    var messages: MutableList<MessageListRequest> = ArrayList()

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    override fun getViewBinding(): ActivityPlotChatBinding {
        return ActivityPlotChatBinding.inflate(layoutInflater)
    }

    override fun initClick() {
        super.initClick()
        binding.backView.setOnClickListener { finish() }
        // Uses a null-safe call, so the listener is attached only if chatAdapter already exists
        // when initClick runs.
        chatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onPlayVoice(position: Int, messageBean: MessageListRequest?) {
                val msgId = messageBean?.msgId
                if (!TextUtils.isEmpty(msgId)) {
                    val player = this@PlotChatActivity.mediaPlayer
                    val isPlaying = player != null && player.isPlaying
                    val playingId = this@PlotChatActivity.playingMsgId
                    // A new speech request starts when nothing is playing or another message was
                    // tapped; tapping the message that is playing stops it. Example: "a" is
                    // playing and the user taps "b", so playingMsgId becomes "b" and audio for "b"
                    // is requested; tapping "a" instead releases the player.
                    if (!isPlaying || playingId != msgId) {
                        this@PlotChatActivity.playingMsgId = msgId
                        loadingDialog.show()
                        // The id is stored and the loading dialog shown before the request, and
                        // the chatTts observer dismisses that dialog. A null aiId or content
                        // reaches the request as the text "null".
                        viewModel.requestChatTts(messageBean?.aiId.toString(), messageBean?.content.toString(),msgId.toString())
                    } else {
                        releaseMediaPlayer()
                        this@PlotChatActivity.playingMsgId = null
                        chatAdapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, messageBean: MessageListRequest?) {
            }

            override fun onItemClick(view: View, position: Int, messageBean: MessageListRequest?) {
            }
        })
        binding.inspirationView.setOnClickListener { toggleMorePanel(it) }
        binding.messageInput.setOnEditorActionListener { v, actionId, event -> onInputEditorAction(v, actionId, event) }
    }

    override fun initData() {
        super.initData()
        roomId = intent.getStringExtra("roomId").toString()
        chatAdapter = MainChatAdapter(this)
        binding.messageList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.messageList.adapter = chatAdapter
        inspirationAdapter = InspirationSuggestionAdapter { text -> onSuggestionSelected(text) }
        binding.inspirationList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.inspirationList.adapter = inspirationAdapter
        // Both margins are read once from the layout, so each insets pass starts from the original
        // values rather than adding onto its own earlier result.
        val initialBottomMarginPx = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val initialTopMarginPx = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // An insets pass that finds the keyboard showing collapses the inspiration panel and
        // resets its icon.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.inspirationView.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
            val imeHeightPx = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomInsetPx = systemBars.bottom
            // The root already gets the system bar bottom as padding, so only the keyboard height
            // above that bar is added. Example: IME 900 px and nav bar 120 px give 780 px; with
            // the keyboard hidden the IME inset is 0, so the added margin is 0.
            val effectiveImeHeightPx = if (imeHeightPx > bottomInsetPx) (imeHeightPx - bottomInsetPx) else 0
            val lp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = initialBottomMarginPx + effectiveImeHeightPx
            binding.bottomInputLayout.layoutParams = lp

            // Top padding stays 0 because the status bar height is added to topLayout's margin
            // instead.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            val tlp = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            tlp.topMargin = initialTopMarginPx + systemBars.top
            binding.topLayout.layoutParams = tlp
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // Starts the load chain; history and background follow from the storyChatRoom observer.
        viewModel.loadStoryChatRoom(roomId)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    /**
     * Stops only a player that is playing, then resets and releases it and clears the field, so
     * later calls and isPlaying checks see no player. Calling it again with no player does nothing
     * beyond setting null.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.let { mp ->
            if (mp.isPlaying) {
                mp.stop()
            }
            mp.reset()
            mp.release()
        }
        mediaPlayer = null
    }

    /**
     * Hides the keyboard first, so the insets listener does not close the panel right after it
     * opens. Each opening shows the loader and asks for fresh suggestions, and the storyInspire
     * observer then swaps the loader for the list.
     */
    private fun toggleMorePanel(v: View) {
        hideKeyboard()
        if (binding.inspirationLayout.visibility == View.GONE) {
            binding.inspirationView.setImageResource(R.drawable.ic_more_send_true)
            binding.inspirationLayout.visibility = View.VISIBLE
            binding.inspirationLoading.visibility = View.VISIBLE
            binding.inspirationList.visibility = View.GONE
            viewModel.loadStoryInspire(roomId, null)
        } else {
            binding.inspirationView.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
        }
    }

    /**
     * Treats the IME send action, or an Enter key press on key down, as a send. It returns true
     * for these even when nothing is sent, so the action is consumed. Blank text after trim is
     * ignored; while sending, the text stays in the field.
     */
    private fun onInputEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val isSend =
            actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        if (isSend) {
            val raw = binding.messageInput.text?.toString()?.trim()
            if (!raw.isNullOrEmpty() && !sending) {
                sendUserMessage(raw)
                binding.messageInput.text?.clear()
            }
            return true
        }
        return false
    }

    /**
     * A picked suggestion is ignored while a send is pending; otherwise it is sent and the panel
     * closes with its icon reset.
     */
    private fun onSuggestionSelected(text: String) {
        if (sending) return
        sendUserMessage(text)
        binding.inspirationLayout.visibility = View.GONE
        binding.inspirationView.setImageResource(R.drawable.ic_more_send)
    }

    /**
     * The request goes out first, and then the user entry is appended at once without waiting for
     * the server; the apiException handlers remove this trailing user entry when the send fails.
     */
    private fun sendUserMessage(text: String) {
        sending = true
        viewModel.sendStoryChat(roomId, text, null)
        messages.add(MessageListRequest(role = "user", content = text))
        chatAdapter?.updateMessages(messages)
        chatAdapter?.notifyDataSetChanged()
        hideKeyboard()
        binding.messageList.scrollToPosition(messages.size - 1)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.storyChatRoom.observe(this) { data ->
            storyRoom = data
            binding.titleView.text = data.storyName
            // History is requested only once room data has arrived, so storyRoom is already set
            // when the history observer builds its header.
            viewModel.loadStoryChatHistory(roomId, 50)
            loadBackground(data.bgImgUrl)
        }

        viewModel.storyChatSend.observe(this) { data ->
            val uiBean = MessageListRequest(
                role = "assistant",
                content = data.content ?: "",
                avatar = data.senderAvatar.toString(),
                aiId = data.senderAiId.toString(),
                msgId = data.messageId.toString()
            )
            // If the last entry is already an assistant message it is replaced, not duplicated.
            // After a normal send the last entry is the user's, so the reply is appended:
            // [details, user] becomes [details, user, assistant].
            val lastMessage = messages[messages.size - 1]
            if (lastMessage.role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(uiBean)
            chatAdapter?.updateMessages(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.messageList.scrollToPosition(messages.size - 1)
            sending = false
        }
        viewModel.storyInspire.observe(this) { list ->
            inspirationAdapter?.replaceSuggestions(list ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationList.visibility = View.VISIBLE
        }
        // Each result dismisses the loading dialog and releases any earlier player before a new
        // one is built. An empty fileUrl leaves no player while playingMsgId keeps its value.
        viewModel.chatTts.observe(this) { result ->
            Log.d("PlotChatActivity","chatTtsResult: $result")
            loadingDialog.dismiss()
            releaseMediaPlayer()
            if (!TextUtils.isEmpty(result.fileUrl)) {
                val mp = MediaPlayer()
                mp.setOnPreparedListener { player ->
                    player.start()
                }
                mp.setOnCompletionListener {
                    playingMsgId = null
                }
                // Returning false makes MediaPlayer also call the completion listener after the
                // error.
                mp.setOnErrorListener { _, _, _ ->
                    playingMsgId = null
                    false
                }
                mp.setDataSource(result.fileUrl)
                // Preparation is asynchronous, and start() is called from the prepared listener.
                mp.prepareAsync()
                // Stored before preparation ends, so releaseMediaPlayer in onStop can release a
                // player that is still preparing.
                mediaPlayer = mp
            }
        }
        // Rebuilds the whole list: first the "details" header, then the server list reversed, so
        // its first item lands at the bottom next to the scroll position. Entries whose roleType
        // is neither "user" nor "ai" are dropped.
        viewModel.storyChatHistory.observe(this) { list ->
            messages.clear()
            messages.add(
                MessageListRequest(
                    role = "details",
                    content = "${storyRoom?.storyDescription}"
                )
            )
            list!!.reversed().forEach { data ->
                when (data.roleType) {
                    "user" -> {
                        messages.add(MessageListRequest(
                            role = "user",
                            content = data.content.toString()
                        ))
                    }
                    "ai" -> { messages.add(MessageListRequest(
                        role = "assistant",
                        content = data.content.toString(),
                        avatar = data.avatarUrl.toString(),
                        aiId = data.roleId.toString(),
                        msgId = data.id.toString()
                    ))
                    }
                }
            }
            chatAdapter?.updateMessages(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.messageList.scrollToPosition(messages.size - 1)
        }

        // Fires once the ad unlock request started by continueChatAfterAd finishes; both unlock
        // dialogs are closed whichever one is open.
        viewModel.adUnlockResult.observe(this) { result ->
            Log.d("GroupChatActivity", "contentAiAdUnlockDetailAddResult: $result")
            // 广告解锁请求完成（不论成功或失败），无论广告是否展示都关闭弹窗
            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()
        }

        // Every error clears `sending` and the loading dialog. Each listed code first removes a
        // trailing user entry, then refreshes and scrolls; codes not listed keep the user's
        // message on screen.
        viewModel.apiException.observe(this) { apiException ->
            Log.d("PlotChatActivity", "apiException: $apiException")
            sending = false
            dismissLoadingDialog()
            when (apiException.code) {
                // Shows the unlock dialog with the server message as its title and records a
                // send-failure behavior.
                601 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    showUnlockDialog(apiException.message)
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }
                // Shows the server message as a toast and records two behaviors, an interception
                // and a send failure.
                602 -> {
                    ToastUtil.showTopToast(apiException.message)
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    // 敏感词拦截-埋点
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "聊天页",
                        "敏感词拦截",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }
                // Opens the VIP tip dialog.
                603 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    showVipTipDialog()
                }
                606 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    // VIP users get type 0, which unlocks through a reward ad and uses the server
                    // message as the title; others get type 1, which opens the VIP page.
                    if (App.isVip()){
                        showChatUnlockDialog(0, apiException.message)
                    }else{
                        showChatUnlockDialog(1)
                    }
                }
                // Always opens unlock type 1, whatever the VIP status.
                607 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    showChatUnlockDialog(1)
                }
                // Opens the insufficient-amount dialog.
                609 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }
                // Uses lastOrNull, so an empty list skips the removal; no dialog follows.
                400 -> {
                    val lastMessage = messages.lastOrNull()
                    if (lastMessage?.role == "user"){
                        // 移除最后一条发送失败的消息
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.updateMessages(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.messageList.scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    /**
     * Each dialog gets a fresh hex token as its unlock id. The field keeps only the latest dialog
     * so adUnlockResult can dismiss it. "$title" turns a null title into "null".
     */
    private fun showChatUnlockDialog(unlockType: Int, title: String? = "") {
        // One unlock id per dialog; the listener reports the continue unlock for title under it.
        val unlockId = UuidGenerator.generateHexToken()
        val dialog = ChatUnlockDialog(this, unlockType)

        chatUnlockDialog = dialog
        dialog.tipListener = PlotChatUnlockListener(unlockType, this, "$title", unlockId)
        dialog.show()
    }

    /**
     * Sends the "continue" unlock request with the given message and unlock id; its result reaches
     * the adUnlockResult observer, which closes the dialogs.
     */
    private fun continueChatAfterAd(
        originalMessage: String?,
        unlockId: String,
        success: Boolean
    ) {
        viewModel.unlockAiAdDetail("$originalMessage","continue", unlockId, "continue_chat")

    }


    /**
     * Reached within this screen only through openPurchaseDialog. It returns early if a dialog is
     * already showing, so no second one is stacked.
     */
    private fun showPurchaseCurrencyDialog() {
        if (purchaseDialog?.isShowing == true) {
            return
        }
        purchaseDialog = PurchaseCurrencyDialog(this)
        purchaseDialog?.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun onItemClick(item: CurrencyPackageBean?) {
            }
            override fun close() {
                AdManager.showIntersAd(
                    this@PlotChatActivity,
                    ArrearsRewardAdTask(activityAdsViewModel,AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onPriceClick(item: CurrencyPackageBean?) {
                val intent = Intent(this@PlotChatActivity, VipPayActivity::class.java).apply {
                    putExtra("priceId", "${item?.idText}")
                    putExtra("price", "${item?.priceText}")
                    // The title joins the coin count, or "0" when it is null, with the fixed
                    // currency label.
                    putExtra("title", "${item?.coinText?:"0"}心动币")
                    putExtra("purchaseSource", "coinPackage")
                }
                // Request code 1001 is matched in onActivityResult, which dismisses this dialog
                // when the purchase returns RESULT_OK.
                startActivityForResult(intent, 1001)
            }
        }
        purchaseDialog?.show()
    }

    /**
     * The title is not shown by the dialog; it is held for the reward callback, which passes it to
     * continueChatAfterAd as the message to continue.
     */
    private fun showUnlockDialog(title: String?) {
        val dialog = UnlockDialog(this, "您的聊天次数已用尽", false)
        unlockDialog = dialog
        dialog.setTipListener(object : UnlockDialog.UnlockTipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@PlotChatActivity,
                    InterstitialRewardAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
                // 关闭弹窗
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

            override fun onAdContainerReady(nativeAdView: FrameLayout) {
                AdManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView,
                    NativeRewardAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ),
                    App.isVip()
                )
            }

            override fun onUnlockConfirmed(adGroupId: String, contentType: Int) {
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
                // When the reward ad finishes, the callback passes the dialog's adGroupId as the
                // unlock id. This call passes false as the last argument, while the other ad calls
                // here pass App.isVip().
                AdManager.showRewardAd(
                    this@PlotChatActivity,
                    RewardUnlockAdTask(
                        adGroupId,
                        contentType,
                        this@PlotChatActivity,
                        activityAdsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog
                    ) { success ->
                        continueChatAfterAd(title, adGroupId, success)
                    },
                    false
                )
            }
        })
        // 埋点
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
        // The show behavior is recorded just before the dialog appears.
        dialog.show()
    }

    /**
     * Keeps the URL in pendingBgUrl so onStart can rebuild the background after onStop released
     * the player. A case-insensitive ".mp4" ending selects video, so "bg.MP4" plays as video;
     * anything else, including a null URL turned into "", goes to the image path.
     */
    private fun loadBackground(url: String?) {
        val safeUrl = url ?: ""
        pendingBgUrl = safeUrl
        if (safeUrl.endsWith(".mp4", ignoreCase = true)) {
            binding.imageView.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The old player is released before a new one is built, so two players never hold the
            // view at once.
            releaseVideoPlayer()
            val player = ExoPlayerCacheUtil.createCachedPlayer(
                this@PlotChatActivity,
                safeUrl
            ) { error ->
                onVideoPlaybackError(safeUrl, error)
            }
            // If no player can be created, the screen falls back to a thumbnail of the same URL.
            if (player == null) {
                Log.e("PlotChatActivity", "背景视频降级为静态图：播放器创建被拒")
                binding.imageView.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this@PlotChatActivity, safeUrl, binding.imageView)
                return
            }
            exoPlayer = player
            binding.videoView.player = exoPlayer
        } else {
            binding.imageView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtils.loadThumbnail(this@PlotChatActivity, safeUrl, binding.imageView)
        }
    }

    /**
     * Called from the player's error callback; it releases the failed player and shows the
     * thumbnail for the same URL instead.
     */
    private fun onVideoPlaybackError(url: String, error: PlaybackException) {
        Log.e("PlotChatActivity", "Video playback error: ${error.message}")
        releaseVideoPlayer()
        binding.imageView.visibility = View.VISIBLE
        binding.videoView.visibility = View.GONE
        GlideUtils.loadThumbnail(this@PlotChatActivity, url, binding.imageView)
    }

    /**
     * Detaches the view from the player as well, so the view does not keep a released player.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * Confirm opens the currency screen, closing shows an interstitial ad, and the dialog's
     * container receives a native ad; nativeAdView!! throws if the dialog hands over null.
     */
    private fun showInsufficientAmountDialog() {
        val insufficientAmountDialog = InsufficientAmountDialog(this)
        insufficientAmountDialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun onConfirm() {
                startActivity(Intent(this@PlotChatActivity, CurrencyActivity::class.java))
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@PlotChatActivity,
                    ChatRewardAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
            }

            override fun onNativeAdViewReady(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView!!,
                    ChatNativeAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isVip()
                )
            }
        }
        insufficientAmountDialog.show()
    }

    /**
     * Reached through openArrearsNotice; inside apply, `this` is the dialog, so the listener gets
     * both the dialog and the activity.
     */
    private fun showArrearsNotice() {
        val arrearsNoticeDialog = ArrearsNoticeDialog(this).apply {
            tipListener = ArrearsNoticeListener(this, this@PlotChatActivity)
        }
        arrearsNoticeDialog.show()
    }
    /**
     * Built on first use from App.getAdsViewModel, whether by a dialog here or by
     * getActivityAdsViewModel.
     */
    private val activityAdsViewModel: AdsViewModel by lazy { createAdsViewModel() }

    private fun showVipTipDialog() {
        val vipTipDialog = VipTipDialog(this)
        vipTipDialog.tipListener = object : VipTipDialog.TipListener {
            override fun onSure() {
                startActivity(Intent(this@PlotChatActivity, VipActivity::class.java))
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@PlotChatActivity,
                    TipRewardAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVip()
                )
            }

            override fun onAdViewReady(ad: FrameLayout?) {
                AdManager.showNativeAd(
                    this@PlotChatActivity,
                    ad!!,
                    TipNativeAdTask(
                        activityAdsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isVip()
                )
            }
        }
        vipTipDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed to startActivityForResult in the purchase dialog's price
        // click.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseDialog?.dismiss()
            purchaseDialog = null
        }
    }

    /**
     * Entry points for the dialog and ad helpers of this screen, which take the activity as a
     * parameter.
     */
    companion object {
        @JvmStatic
        fun getActivityAdsViewModel(activity: PlotChatActivity): AdsViewModel = activity.activityAdsViewModel

        @JvmStatic
        fun getChatViewModel(activity: PlotChatActivity): ChatViewModel = activity.viewModel

        @JvmStatic
        fun openArrearsNotice(activity: PlotChatActivity) = activity.showArrearsNotice()

        @JvmStatic
        fun openPurchaseDialog(activity: PlotChatActivity) = activity.showPurchaseCurrencyDialog()
    }

    private fun createAdsViewModel(): AdsViewModel {
        return App.getAdsViewModel()
    }
    
    /**
     * On the first start pendingBgUrl is still empty, so the room observer loads the background.
     * After onStop, this reloads it, which recreates the video player that onStop released.
     */
    override fun onStart() {
        super.onStart()
        if (pendingBgUrl.isNotEmpty()) {
            loadBackground(pendingBgUrl)
        }
    }

    /**
     * Empty until loadBackground first runs.
     */
    private var pendingBgUrl = ""

    /**
     * Speech audio is not resumed later; playingMsgId keeps its value, but with no player left,
     * the next tap on any message requests audio again.
     */
    override fun onStop() {
        super.onStop()
        releaseVideoPlayer()
        releaseMediaPlayer()
    }

    /**
     * Releases both players and closes a purchase dialog that is still showing before dropping the
     * reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        if (purchaseDialog?.isShowing == true) {
            purchaseDialog?.dismiss()
        }
        purchaseDialog = null
    }
}
