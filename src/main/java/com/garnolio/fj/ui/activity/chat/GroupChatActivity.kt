/*
 * Runs a group chat room for the roomId extra. initData builds the message, role and suggestion
 * lists and asks for the room. The room observer fills `roles`, targets the first role and only
 * then asks for history; the history observer rebuilds `messages` from scratch. A send adds the
 * user's line locally, raises `sending` and calls sendMultiChat. The send observer appends the
 * reply and lowers the flag. apiException lowers it too and, by error code, drops the pending user
 * line and opens an unlock, VIP or coin dialog. Those dialogs trigger interstitial, native and
 * reward ads through AdManager with the app-wide AdsViewModel.
 */
package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import app.coin.CurrencyPackageBean
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.CharacterInfo
import com.garnolio.fj.data.model.remote.chat.MultiChatRoomData
import com.garnolio.fj.databinding.ActivityGroupChatBinding
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.adapter.chat.GroupChatRoleAdapter
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.adapter.chat.MentionRoleAdapter
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.ChatUnlockDialog
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.VipTipDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel

/**
 * 多人群聊：用户与场景中的多个 AI 角色同时聊天（extra "roomId"）。
 *
 * A message is aimed at one role: the one picked in the role strip, or the one named with "@".
 * content/multiChat/send answers with that role's reply.
 */
class GroupChatActivity : BaseActivity<ActivityGroupChatBinding, ChatViewModel>() {
    private val TAG = "GroupChatActivity"
    /**
     * Sent with every room, history, send, suggestion and unlock request.
     */
    private var roomId: String = ""
    private var room: MultiChatRoomData? = null
    /**
     * Filled from the room's roleList; drives the role strip, the mention list and whether "@"
     * shows that list.
     */
    private var roles: List<CharacterInfo> = emptyList()

    /** The role the next message goes to; null until the room has loaded. */
    private var targetRole: CharacterInfo? = null

    /**
     * Shared with chatAdapter via refreshList; after a history load, row 0 is the "details" scene
     * row.
     */
    private var messages: MutableList<MessageListRequest> = ArrayList()
    private var chatAdapter: MainChatAdapter? = null
    private var roleAdapter: GroupChatRoleAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    /**
     * Raised by sendMessage and lowered by the send and error observers; while raised, input and
     * suggestions are ignored.
     */
    private var sending = false
    /**
     * Both unlock dialogs are kept so adUnlockResult can dismiss them.
     */
    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null
    /**
     * Kept so a second purchase dialog is not stacked and so a paid result can close it.
     */
    private var purchaseDialog: PurchaseCurrencyDialog? = null

    override fun getViewBinding(): ActivityGroupChatBinding = ActivityGroupChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    /** The chat view model, for the dialog and ad helpers of this screen. */
    fun getChatViewModel(): ChatViewModel = viewModel

    /**
     * The app-wide view model of the given type, the one App hands out to every screen, e.g. the
     * shared AdsViewModel.
     */
    inline fun <reified T : ViewModel> getAdsViewModelOf(): T =
        ViewModelProvider(App.getInstance())[T::class.java]

    override fun initData() {
        super.initData()
        roomId = intent.getStringExtra("roomId").toString()

        chatAdapter = MainChatAdapter(this)
        binding.messageList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.messageList.adapter = chatAdapter

        roleAdapter = GroupChatRoleAdapter(this)
        binding.roleList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.roleList.adapter = roleAdapter
        // The gap is 8 dp in pixels: at density 2.75 that is 22 px.
        binding.roleList.addItemDecoration(
            com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration((8 * resources.displayMetrics.density).toInt(), 0)
        )

        inspirationAdapter = InspirationSuggestionAdapter { text -> onSuggestionSelected(text) }
        binding.inspirationList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.inspirationList.adapter = inspirationAdapter

        // Read once, before any insets arrive, so each pass adds insets to the layout values
        // instead of piling up on the last result.
        val initialBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val initialTopMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.inspirationView.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root is padded by the navigation bar, so only the keyboard part above it counts.
            val extra = if (imeBottom > systemBars.bottom) imeBottom - systemBars.bottom else 0
            val bottomParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Example: keyboard inset 900 px and navigation bar 120 px give 780 px more margin;
            // with the keyboard hidden the margin returns to its start value.
            bottomParams.bottomMargin = initialBottomMargin + extra
            binding.bottomInputLayout.layoutParams = bottomParams
            // The top padding stays 0 because the status bar is taken up by topLayout's margin
            // below.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            val topParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            topParams.topMargin = initialTopMargin + systemBars.top
            binding.topLayout.layoutParams = topParams
            // Returned unconsumed, so child views still receive the same insets.
            insets
        }

        // History is not asked for here; the room observer loads it once the scene description is
        // known.
        viewModel.loadMultiChatRoom(roomId)
    }

    override fun initClick() {
        super.initClick()
        binding.backView.setOnClickListener { finish() }
        binding.send.setOnClickListener { sendFromInput() }
        binding.inspirationView.setOnClickListener { toggleInspiration() }
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            // A hardware Enter counts only on key down, so one press does not send twice.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendFromInput()
                true
            } else {
                false
            }
        }
        // A tap in the role strip only retargets; the input text is left as it is.
        roleAdapter?.itemClickListener = { _, role -> targetRole = role }
        // A trailing "@" opens the role list; picking a role writes its name after the "@".
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.mentionList.visibility =
                    if (s?.endsWith("@") == true && roles.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Built on each room load from the current roles. Picking a role targets it, highlights it in
     * the strip, appends its name and a space, moves the caret to the end and hides the list.
     */
    private fun showMentionList() {
        binding.mentionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.mentionList.adapter = MentionRoleAdapter(this, roles) { role ->
            targetRole = role
            roleAdapter?.selectByAiId(role.aiId)
            binding.messageInput.append("${role.aiName} ")
            binding.messageInput.setSelection(binding.messageInput.text.length)
            binding.mentionList.visibility = View.GONE
        }
    }

    private fun toggleInspiration() {
        hideKeyboard()
        // Each opening reloads the suggestions for the role the message would go to.
        if (binding.inspirationLayout.visibility == View.GONE) {
            binding.inspirationView.setImageResource(R.drawable.ic_more_send_true)
            binding.inspirationLayout.visibility = View.VISIBLE
            binding.inspirationLoading.visibility = View.VISIBLE
            binding.inspirationList.visibility = View.GONE
            // With no target yet the request asks for role id "0".
            viewModel.loadMultiChatInspire(roomId, (targetRole?.aiId ?: 0).toString())
        } else {
            binding.inspirationView.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
        }
    }

    private fun onSuggestionSelected(text: String) {
        // Ignored while a reply is pending; otherwise the suggestion is sent as typed text and the
        // panel closes.
        if (sending) return
        sendMessage(text)
        binding.inspirationLayout.visibility = View.GONE
        binding.inspirationView.setImageResource(R.drawable.ic_more_send)
    }

    private fun sendFromInput() {
        // Blank or whitespace-only input sends nothing and leaves the field untouched.
        val text = binding.messageInput.text?.toString()?.trim() ?: ""
        if (text.isEmpty() || sending) return
        sendMessage(text)
        binding.messageInput.text?.clear()
    }

    private fun sendMessage(text: String) {
        val target = targetRole
        // Without a target nothing is sent and `sending` stays down.
        if (target == null) {
            ToastUtil.showTopToast("请先选择要对话的角色")
            return
        }
        sending = true
        // The user's message shows at once; an error takes it off again.
        messages.add(MessageListRequest("user", text))
        refreshList()
        hideKeyboard()
        // The role is addressed by its name; a null name is sent as "".
        viewModel.sendMultiChat(roomId, text, target.aiName ?: "")
    }

    private fun refreshList() {
        chatAdapter?.setMessages(messages)
        chatAdapter?.notifyDataSetChanged()
        // Every refresh jumps to the newest row.
        binding.messageList.scrollToPosition(messages.size - 1)
    }

    /**
     * Removes only a trailing user line: if the reply already followed it, nothing is removed and
     * the list is just redrawn.
     */
    private fun dropUnansweredMessage() {
        if (messages.isNotEmpty() && messages.last().role == "user") {
            messages.removeAt(messages.size - 1)
        }
        refreshList()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.multiChatRoom.observe(this) { data ->
            if (data == null) return@observe
            // Kept so the history observer can put the scene description at the top.
            room = data
            binding.titleView.text = data.sceneName
            GlideUtils.loadThumbnail(this, data.bgImgUrl, binding.bgImg)
            // Each room role becomes a CharacterInfo of its aiId, roleName and avatarUrl.
            roles = data.roleList.map { CharacterInfo(it.aiId, it.roleName, it.avatarUrl) }
            roleAdapter?.replaceRoles(roles)
            roleAdapter?.notifyDataSetChanged()
            // The first role is addressed until the user picks another one.
            roles.firstOrNull()?.let {
                targetRole = it
                roleAdapter?.selectByAiId(it.aiId)
            }
            showMentionList()
            // Page 1 with 50 entries; a room update reloads it and rebuilds the list.
            viewModel.loadMultiChatHistory(roomId, 1, 50)
        }

        // The list is rebuilt from the scene description and the history page.
        viewModel.multiChatHistory.observe(this) { list ->
            messages.clear()
            // A null room gives an empty details row.
            messages.add(MessageListRequest("details", room?.sceneDescription ?: ""))
            // The page comes newest first; reversed, the newest message is at the bottom. A
            // message without a sending role is the user's.
            list.orEmpty().reversed().forEach { item ->
                if (item.senderAiId == 0L) {
                    messages.add(MessageListRequest("user", item.content ?: ""))
                } else {
                    messages.add(
                        MessageListRequest(
                            role = "assistant",
                            content = item.content ?: "",
                            avatar = item.senderAvatar ?: "",
                            aiId = item.senderAiId.toString(),
                            msgId = item.messageId.toString()
                        )
                    )
                }
            }
            refreshList()
        }

        viewModel.multiChatSend.observe(this) { data ->
            if (data == null) return@observe
            messages.add(
                MessageListRequest(
                    role = "assistant",
                    content = data.content ?: "",
                    avatar = data.senderAvatar ?: "",
                    aiId = data.senderAiId.toString(),
                    msgId = data.messageId.toString()
                )
            )
            // Redrawn before `sending` drops, so the reply is on screen before a new send can
            // start.
            refreshList()
            sending = false
            // Logged only for answered sends.
            viewModel.addBehavior(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "多人群聊",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        }

        viewModel.multiChatInspire.observe(this) { list ->
            inspirationAdapter?.replaceSuggestions(list ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationList.visibility = View.VISIBLE
        }

        // Both unlock dialogs close once the unlock request has finished.
        viewModel.adUnlockResult.observe(this) { result ->
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $result")
            // Both dialogs close whatever the result; only a true result gives the toast.
            if (result == true) ToastUtil.showTopToast("已成功解锁对话次数~")
            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()
        }

        viewModel.apiException.observe(this) { e ->
            Log.d(TAG, "apiException: $e")
            // Captured before the reset, so the fallback branch removes a line only when a send
            // was waiting; the listed codes remove it regardless.
            val wasSending = sending
            sending = false
            dismissLoadingDialog()
            when (e.code) {
                400 -> dropUnansweredMessage()
                601 -> {
                    dropUnansweredMessage()
                    showUnlockDialog()
                    viewModel.addBehavior(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "多人群聊", "消息发送失败", "", "", "首页", "")
                }

                602 -> {
                    ToastUtil.showTopToast(e.message)
                    dropUnansweredMessage()
                    viewModel.addBehavior(BehaviorTrigger.AI_WORD_INTERCEPTION.value, "other", "other", "多人群聊", "敏感词拦截", "", "", "首页", "")
                }

                603 -> {
                    dropUnansweredMessage()
                    showVipTipDialog()
                }

                606 -> {
                    dropUnansweredMessage()
                    // VIP users get dialog type 0, others type 1; code 607 always uses type 1.
                    showChatUnlockDialog(if (App.isVip()) 0 else 1)
                }

                607 -> {
                    dropUnansweredMessage()
                    showChatUnlockDialog(1)
                }

                609 -> {
                    dropUnansweredMessage()
                    showInsufficientDialog()
                }

                else -> if (wasSending) dropUnansweredMessage()
            }
        }
    }

    // ==================== 解锁 / 付费弹窗 ====================

    private fun showChatUnlockDialog(type: Int) {
        // One group id per dialog, so the ad reports and the unlock carry the same id.
        val groupId = UuidGenerator.generateHexToken()
        // Stored before show so the adUnlockResult observer can dismiss it.
        val dialog = ChatUnlockDialog(this, type)
        chatUnlockDialog = dialog
        dialog.tipListener = ChatUnlockListener(type, this, roomId, groupId)
        dialog.show()
    }

    private fun showUnlockDialog() {
        // Stored so the adUnlockResult observer can close it after the unlock call.
        val dialog = UnlockDialog(this, "您的聊天次数已用尽", false)
        unlockDialog = dialog
        dialog.setTipListener(object : UnlockDialog.UnlockTipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@GroupChatActivity,
                    GroupChatRenewUnlockCloseAdShowAction(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value, "other", "userClose", "续费解锁弹窗", "弹框关闭", "", "", "首页", "")
            }

            override fun onAdContainerReady(container: FrameLayout) {
                AdManager.showNativeAd(
                    this@GroupChatActivity,
                    container,
                    GroupChatRenewUnlockNativeAdDelegate(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }

            override fun onUnlockConfirmed(id: String, count: Int) {
                viewModel.addBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value, "other", "userClick", "续费解锁弹窗", "解锁视频点击", "", "", "首页", "")
                // The task's lambda asks for the unlock with this room and the dialog's id; the
                // answer comes back through adUnlockResult. The last argument here is false, not
                // App.isVip().
                AdManager.showRewardAd(
                    this@GroupChatActivity,
                    GroupChatRenewUnlockRewardTask(
                        id,
                        count,
                        this@GroupChatActivity,
                        getAdsViewModelOf<AdsViewModel>(),
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog
                    ) { _ ->
                        viewModel.unlockAiAdDetail(roomId, "continue", id, "continue_chat")
                    },
                    false
                )
            }
        })
        // The show event is logged before the dialog appears.
        viewModel.addBehavior(BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value, "other", "userInto", "续费解锁弹窗", "解锁弹框展示", "", "", "首页", "")
        dialog.show()
    }

    /** The arrears notice, shown when a non-VIP user closes the unlock dialog. */
    fun showArrearsDialog() {
        val dialog = ArrearsNoticeDialog(this)
        // The listener is handed both the dialog and this activity.
        dialog.tipListener = ChatArrearsListener(dialog, this)
        dialog.show()
    }

    /** The coin purchase dialog; a second one is not stacked over a visible one. */
    fun showPurchaseDialog() {
        if (purchaseDialog?.isShowing == true) return
        purchaseDialog = PurchaseCurrencyDialog(this).apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    AdManager.showIntersAd(
                        this@GroupChatActivity,
                        GroupChatPurchaseDialogCloseAdShowAction(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVip()
                    )
                }

                override fun onPriceClick(item: CurrencyPackageBean?) {
                    val intent = Intent(this@GroupChatActivity, VipPayActivity::class.java).apply {
                        // A missing item yields "0" only in the title; the other extras take the
                        // toString of whatever the item gives. The result comes back under request
                        // 1001.
                        putExtra("priceId", item?.idText.toString())
                        putExtra("price", item?.priceText.toString())
                        putExtra("title", "${item?.coinText ?: "0"}心动币")
                        putExtra("purchaseSource", "coinPackage")
                    }
                    startActivityForResult(intent, 1001)
                }

                override fun onItemClick(item: CurrencyPackageBean?) {}
            }
        }
        purchaseDialog?.show()
    }

    private fun showInsufficientDialog() {
        // Not stored anywhere; each error of that code opens a new one.
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun onConfirm() {
                startActivity(Intent(this@GroupChatActivity, CurrencyActivity::class.java))
            }

            override fun onNativeAdViewReady(nativeAdView: FrameLayout?) {
                AdManager.showNativeAd(
                    this@GroupChatActivity,
                    nativeAdView!!,
                    GroupChatInsufficientDialogNativeAdDelegate(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@GroupChatActivity,
                    GroupChatInsufficientDialogCloseAdShowAction(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    private fun showVipTipDialog() {
        val dialog = VipTipDialog(this)
        dialog.tipListener = object : VipTipDialog.TipListener {
            override fun onSure() {
                startActivity(Intent(this@GroupChatActivity, VipActivity::class.java))
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@GroupChatActivity,
                    GroupChatVipTipDialogCloseAdShowAction(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onAdViewReady(ad: FrameLayout?) {
                AdManager.showNativeAd(
                    this@GroupChatActivity,
                    ad!!,
                    GroupChatVipTipDialogNativeAdDelegate(getAdsViewModelOf<AdsViewModel>(), AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from request 1001 closes the purchase dialog. The reference is
        // cleared, so the next showPurchaseDialog builds a fresh one.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseDialog?.dismiss()
            purchaseDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed only if still showing, then released.
        purchaseDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseDialog = null
    }
}
