/*
 * Runs the chat screen for one AI character, chosen by the "aiAdConfigId" extra. It loads the
 * character's details and history and keeps the conversation as a list of role-tagged messages,
 * which is sent whole as context with each new question and rendered through ChatAdapter.
 * ChatViewModel LiveData feeds on...Result handlers, which update the message list, the intimacy
 * panel, the stage indicators and the companion progress bar. One main-thread Handler carries four
 * timers: a per-second companion countdown, a one-minute idle timer that pauses it, a one-minute
 * timer dialog and a five-second announcement scroller. Retention, unlock, VIP, nickname and
 * intimacy dialogs launch reward, interstitial and native ads through AdManager and report
 * behavior events.
 */
package com.garnolio.fj.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.OpenVIPData
import com.garnolio.fj.data.model.remote.chat.VIPConfigData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.databinding.ActivityChatBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.ui.adapter.AnnouncementAdapter
import com.garnolio.fj.ui.adapter.ChatAdapter
import com.garnolio.fj.ui.dialog.chat.AginUnlockDialog
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog
import com.garnolio.fj.ui.dialog.chat.OpenVipDialog
import com.garnolio.fj.ui.dialog.chat.RetainDialog
import com.garnolio.fj.ui.dialog.chat.TimerDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.ui.fragment.IntimacyRankingFragment
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import app.ads.AdManager
import app.ads.UuidGenerator
import kotlin.jvm.internal.Ref

/**
 * The binding and view model types given to BaseActivity are the ones returned by getViewBinding
 * and getViewModelClass below.
 */
class ChatActivity : BaseActivity<ActivityChatBinding, ChatViewModel>() {
    private val TAG = "ChatActivity"

    /**
     * Stays null until the first aiDetails emission, so readers use safe calls or return early.
     * onIntimacyAddResult writes the new intimacyValue back here, so later checks in onResume and
     * onIntimacyClick see the updated value without a reload.
     */
    private var aiDetails: AIDetailsData? = null

    /**
     * Created in initData; refreshMessages reaches it through safe calls.
     */
    private var chatAdapter: ChatAdapter? = null
    /**
     * startAutoScroll reads itemCount from this adapter, and onResume can reach startAutoScroll
     * through updateCompanionLevel, so the adapter must be assigned in initData before the first
     * onResume.
     */
    private lateinit var announcementAdapter: AnnouncementAdapter

    // 当前会话的消息列表（发送给接口的上下文）
    private var messages: MutableList<MessageListRequest> = ArrayList()

    // 最近一次发送的用户消息
    private var pendingMessage: MessageListRequest? = null

    /**
     * Read from the launching intent in initData. It identifies the character in every view model
     * call and is handed to IntimacyRankingFragment when the ranking button is used.
     */
    var aiAdConfigId = ""
        private set

    /**
     * Set by the reward-video tasks when a watched ad credits intimacy; the intimacy result then
     * shows the increase dialog.
     */
    var pendingAddIntimacy = false

    /** The chat view model, for the ad tasks of this screen. */
    val chatViewModel: ChatViewModel
        get() = viewModel

    // 全局 Handler
    private val handler = Handler(Looper.getMainLooper())

    // 陪伴倒计时 Runnable（每秒推进一次）
    private var intimacyCountdownRunnable: Runnable? = null

    // 定时弹窗 Runnable
    private var timerDialogRunnable: Runnable? = null

    // 自动切换公告 Runnable
    private var autoScrollRunnable: Runnable? = null

    // 陪伴倒计时是否已暂停
    private var intimacyPaused = false

    // 聊天 AI 的记录 id
    private var lastRecordId: String? = null

    // 亲密度面板展开时的宽度
    private var savedFoldWidth = 0

    // 亲密度面板是否展开
    private var foldExpanded = false

    // 续费解锁弹窗
    private var unlockDialog: UnlockDialog? = null

    // 开通会员弹窗
    private var vipDialog: OpenVipDialog? = null

    // 互动空闲/陪伴相关
    private var idleTimerRunnable: Runnable? = null

    // 陪伴计时已完成，奖励待领取
    private var companionMode = false

    // 领取在线时长奖励后需要弹出亲密度提升弹窗
    private var onlineDurationPending = false

    // 正在领取陪伴奖励
    private var claimingReward = false
    /**
     * Length of one companion session in seconds: the configured minutes times SECONDS_PER_MINUTE,
     * for example 3 minutes gives 180.
     */
    private var companionDurationSeconds = 0
    /**
     * Number of one-second ticks counted in the current session. startCompanionCountdown resets
     * it, and the countdown runnable compares it against companionDurationSeconds.
     */
    private var companionElapsed = 0

    // 反馈弹窗的事件监听
    private val feedbackListener = object : FeedbackManager.FeedbackListener {
        // Closing the feedback dialog shows an interstitial, with the VIP flag passed to
        // AdManager, and then reports the close.
        override fun close() {
            AdManager.showIntersAd(
                this@ChatActivity,
                ChatActivityFeedbackCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                App.isVip()
            )

            // 行为上报
            viewModel.addBehavior(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_CLOSE.value, "other", "userClose", "聊天页",
                "聊天页反馈弹窗关闭", "聊天页反馈弹窗关闭", "", "首页", ""
            )
        }

        override fun show() {
            viewModel.addBehavior(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_SHOW.value, "other", "userInto", "聊天页",
                "聊天页反馈弹窗展示", "聊天页反馈弹窗展示", "", "首页", ""
            )
        }

        // Null fields are sent as empty strings, so the view model always gets three non-null
        // values.
        override fun onTip(name: String?, phone: String?, content: String?) {
            viewModel.submitUserFeedback(name ?: "", phone ?: "", content ?: "")

            // 行为上报
            viewModel.addBehavior(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_SUBMIT.value, "other", "userClick", "聊天页",
                "聊天页反馈弹窗提交成功", "聊天页反馈弹窗提交成功", "", "首页", ""
            )
        }
    }

    // 广告 ViewModel
    private val adsViewModel by lazy {
        // Resolved on first use from App, so the same instance is passed to every ad task created
        // on this screen.
        App.getAdsViewModel()
    }

    override fun getViewBinding(): ActivityChatBinding {
        return ActivityChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    /**
     * Only wires click and touch listeners; each target is a private handler further down.
     */
    override fun initClick() {
        super.initClick()

        // 发送聊天信息
        binding.send.setOnClickListener { onSendClick(it) }

        // 点击返回
        binding.back.setOnClickListener { onBackClick(it) }

        // 触摸消息列表时收起键盘并隐藏简介浮层
        binding.recyclerView.setOnTouchListener { _, _ -> onMessageListTouch() }

        // 亲密度面板的折叠/展开
        binding.intimacyLayout.fold.setOnClickListener { onFoldClick(it) }

        // 输入区广告按钮
        binding.lookAds.setOnClickListener { onInputAdClick(it) }

        // 反馈按钮点击
        binding.btnFeedback.setOnClickListener { onFeedbackClick(it) }

        // 专属称呼点击
        binding.intimacyLayout.callName.setOnClickListener { onIntimacyClick(it) }

        // 场景点击
        binding.intimacyLayout.sceneBtn.setOnClickListener { onSceneClick(it) }

        // 排行榜点击
        binding.intimacyLayout.rankingBtn.setOnClickListener { onRankingClick(it) }

        // 亲密度说明弹窗提示
        binding.intimacyLayout.explainBtn.setOnClickListener { onIntimacyExplainClick(it) }

        // 在线时长奖励领取
        binding.progressBarLayout.setOnClickListener { onOnlineDurationClick(it) }

        // 角色简介展开/收起点击
        binding.promptMoreTv.setOnClickListener { onIntroToggleClick(it) }

        // 隐藏角色简介浮层
        binding.promptFullTv.setOnClickListener { onCloseAnnouncementClick(it) }
    }

    /**
     * Sets up the lists, the inset handling and the back callback, then starts the first loads.
     * The replies to those loads arrive through the observers registered in initObserver.
     */
    override fun initData() {
        super.initData()

        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()

        // ChatAdapter gets the message list later through setData in refreshMessages; it starts
        // with no rows.
        chatAdapter = ChatAdapter(this)

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.recyclerView.apply {
            adapter = chatAdapter
            this.layoutManager = manager
        }

        // 初始化跑马灯适配器
        announcementAdapter = AnnouncementAdapter()
        // The announcement list gets its own vertical manager; startAutoScroll casts it back to
        // LinearLayoutManager to read positions.
        binding.intimacyLayout.announcementRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.intimacyLayout.announcementRecycler.adapter = announcementAdapter

        // 折叠布局初始化宽度（等布局测量后）
        binding.intimacyLayout.intimacyRoot.post { initFoldLayout() }

        //聊天编辑框，兼容处理
        val lp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The original margins are captured once, outside the listener, so each inset pass adds
        // the offsets to the layout's baseline. Reading them inside the listener would stack the
        // offsets on every pass.
        val bottomInputLayoutBottomMargin = lp.bottomMargin
        val topViewLP = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
        val paddingLeftTop = topViewLP.topMargin
        // Runs on every inset change, including each time the soft keyboard opens or closes, and
        // repositions the input bar and the top view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 软键盘高出系统栏的部分
            val keyboardOffset = if (imeBottom > systemBars.bottom) imeBottom - systemBars.bottom else 0

            // 底部 margin：原 margin + 软键盘偏移
            val inputParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            inputParams.bottomMargin = bottomInputLayoutBottomMargin + keyboardOffset
            binding.bottomInputLayout.layoutParams = inputParams

            // The root is padded on left, right and bottom only; the top inset goes into topView's
            // margin below, so the status bar area is not padded twice.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 顶部 margin：状态栏高度 + 原 margin
            val topParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
            topParams.topMargin = paddingLeftTop + systemBars.top
            binding.topView.layoutParams = topParams

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // 回退键（OnBackPressedCallback）
        registerBackCallback()

        // 调用获取AI信息接口
        viewModel.saveChatRecord(aiAdConfigId)

        // 调用获取未完成的陪伴次数
        viewModel.loadUndoneCount(aiAdConfigId)

        // 行为上报
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_SHOW.value, "other", "userInto", "聊天页",
            "聊天页展示", "", "", "首页", ""
        )
    }

    /**
     * Each observer is tied to this activity's lifecycle and hands its value to one handler below.
     * Nothing is rendered directly from these lambdas.
     */
    override fun initObserver() {
        super.initObserver()

        // 聊天AI的详情
        viewModel.aiDetails.observe(this) { data ->
            onAiDetailsResult(data)
        }

        // 流式聊天片段
        viewModel.chatRecord.observe(this) { content ->
            onChatCompletionsChunk(content)
        }

        // 聊天全文
        viewModel.chatRecordResult.observe(this) { data ->
            onChatCompletionsFull(data)
        }

        // 完整聊天记录
        viewModel.chatRecordSaved.observe(this) { data ->
            onFinalChatRecord(data)
        }

        // 广告解锁情况结果
        viewModel.adUnlockResult.observe(this) { unlocked ->
            onAdUnlockDetailResult(unlocked)
        }

        // 亲密度增加结果
        viewModel.intimacyAdd.observe(this) { data ->
            onIntimacyAddResult(data)
        }

        // AI 历史消息加载结果
        viewModel.aiHistory.observe(this) { data ->
            onAiHistoryResult(data)
        }

        // 反馈提交结果
        viewModel.feedbackSubmitted.observe(this) { success ->
            onFeedbackResult(success)
        }

        // VIP 等级列表
        viewModel.vipConfig.observe(this) { data ->
            onVipGradeListResult(data)
        }

        // 开通 VIP 结果
        viewModel.openVip.observe(this) { data ->
            onOpenVipResult(data)
        }

        // 未完成的陪伴次数
        viewModel.undoneIntimacy.observe(this) { data ->
            onIntimacyUndoneResult(data)
        }

        // 错误统一处理
        viewModel.apiException.observe(this) { exception ->
            onApiError(exception)
        }
    }

    /**
     * Maps the intimacy value to a stage index. maxLevel is the configured stage count minus one,
     * and falls back to 7 when no config is loaded, since the default count is 8. At or above that
     * stage the label changes and the value is shown over "∞"; otherwise it is shown over the next
     * stage's threshold.
     */
    private fun onAiDetailsResult(details: AIDetailsData) {
        Log.d(TAG, "getAiAdConfigResult: " + details + "-----" + AppDataManager.getIntimacyConfigData())
        aiDetails = details
        val level = IntimacyStages.INSTANCE.getStageIndex(details.intimacyValue)
        val maxLevel = (AppDataManager.getIntimacyConfigData()?.stages?.size ?: 8) - 1
        if (level >= maxLevel) {
            binding.intimacyLayout.intimacyLabel.text = "爱意值"
            binding.intimacyLayout.intimacyValueTv.text = "${details.intimacyValue}/∞"
        } else {
            // A missing next stage shows the threshold as 0.
            val threshold = IntimacyStages.INSTANCE.getNextStage(details.intimacyValue)?.threshold ?: 0
            binding.intimacyLayout.intimacyValueTv.text = "${details.intimacyValue}/$threshold"
        }
        AppLogger.d("ChatActivity", "currentIntimacyLevel: $level")
        // Bar position grows 14 per stage from 8: stage 0 gives 8, stage 3 gives 50 and stage 7
        // gives 106.
        binding.intimacyLayout.intimacyProgress.progress = level * 14 + 8
        updateTabSelection(level)
        // History is requested only after aiDetails has been stored, because onAiHistoryResult
        // reads the introduction, call name and opening remarks from it.
        viewModel.loadAiHistory(1, 20, aiAdConfigId)
        showAiInfo()
    }

    /**
     * Streamed chunks are only logged. The message list changes only when the full reply arrives
     * in onChatCompletionsFull.
     */
    private fun onChatCompletionsChunk(data: ChatRecordData) {
        Log.d(TAG, "chatCompletionsChunk: $data")
    }

    /**
     * Adds the finished reply to the context list and re-enables the send button that onSendClick
     * disabled. It then credits intimacy for "send_message", whose result is handled by
     * onIntimacyAddResult.
     */
    private fun onChatCompletionsFull(data: ChatRecordData) {
        Log.d(TAG, "chatCompletionsFullResult: $data")
        val request = MessageListRequest("assistant", data.content ?: "")
        // A trailing assistant entry is replaced instead of leaving two assistant turns in a row.
        // In the usual flow the last entry is the user message added by onSendClick, so the reply
        // is appended. The list must hold at least one entry here.
        if (messages[messages.size - 1].role == "assistant") {
            messages.removeAt(messages.size - 1)
        }
        messages.add(request)
        refreshMessages()
        binding.send.isEnabled = true
        viewModel.addIntimacy(aiAdConfigId, "send_message")
        viewModel.addBehavior(
            BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value, "other", "other", "聊天页",
            "消息发送成功", "", "", "首页", ""
        )
    }

    private fun onFinalChatRecord(data: ChatRecordData) {
        Log.d(TAG, "finalChatRecord: content=" + data.content + ", recordId=" + data.recordId + ", chatId=" + data.chatId)
        // Keeps only the latest record id; each new final record overwrites it.
        lastRecordId = data.recordId
    }

    /**
     * A false result changes nothing, and the unlock dialog stays open.
     */
    private fun onAdUnlockDetailResult(unlocked: Boolean) {
        Log.d(TAG, "contentAiAdUnlockDetailAddResult: $unlocked")
        if (unlocked) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value, "other", "other", "续费解锁弹窗",
                "解锁成功", "", "", "首页", ""
            )
            unlockDialog?.dismiss()
        }
    }

    /**
     * Shows the same stage and value display as onAiDetailsResult, computed from intimacyAfter. It
     * then copies the new undone count into the shared config and the new value into aiDetails, so
     * later stage checks use fresh numbers. It also finishes a pending companion claim and may
     * show the increase dialog.
     */
    private fun onIntimacyAddResult(data: IntimacyAddData) {
        Log.d(TAG, "aiIntimacyAddResult: $data")
        val level = IntimacyStages.INSTANCE.getStageIndex(data.intimacyAfter)
        val maxLevel = (AppDataManager.getIntimacyConfigData()?.stages?.size ?: 8) - 1
        if (level >= maxLevel) {
            binding.intimacyLayout.intimacyLabel.text = "爱意值"
            binding.intimacyLayout.intimacyValueTv.text = "${data.intimacyAfter}/∞"
        } else {
            val threshold = IntimacyStages.INSTANCE.getNextStage(data.intimacyAfter)?.threshold ?: 0
            binding.intimacyLayout.intimacyValueTv.text = "${data.intimacyAfter}/$threshold"
        }
        binding.intimacyLayout.intimacyProgress.progress = level * 14 + 8
        updateTabSelection(level)
        // The config object is updated in place. When no config is loaded the safe call skips the
        // write.
        AppDataManager.getIntimacyConfigData()?.undoneCount = data.undoneCount
        aiDetails?.intimacyValue = data.intimacyAfter
        // Both flags are set only by onOnlineDurationClick, so intimacy added for sent messages or
        // reward videos leaves the companion bar untouched.
        if (companionMode && claimingReward) {
            claimingReward = false
            binding.progressBar.progress = 10000
            // With no sessions left the bar is hidden. Otherwise the next session starts at once,
            // using the companionDurationSeconds set earlier by startCompanionTask.
            if (data.undoneCount == 0) {
                binding.progressBarTv.text = "已领取"
                binding.progressBarLayout.visibility = View.GONE
            } else {
                binding.progressBarTv.text = "陪伴"
                binding.progressBarLayout.visibility = View.VISIBLE
                startCompanionCountdown()
            }
        }
        // The increase dialog is shown for the online-duration claim and for intimacy credited by
        // a watched reward video, and displays data.intimacyAdd from this response.
        if (onlineDurationPending || pendingAddIntimacy) {
            onlineDurationPending = false
            pendingAddIntimacy = false
            showAddIntimacyDialog(data.intimacyAdd.toString())
        }
    }

    /**
     * Rebuilds the request context. It adds an optional system message built from the
     * introduction, then the history as user and assistant turns, then an opening remark when the
     * character is above stage 0.
     */
    private fun onAiHistoryResult(data: AIHistoryData) {
        Log.d(TAG, "getAiHistoryInfoResult: $data")
        if (!TextUtils.isEmpty(aiDetails?.introduction)) {
            AppLogger.d(TAG, "${IntimacyStages.INSTANCE.getStageAt(1)?.threshold}-------------------------------------${aiDetails?.intimacyValue}")
            // 达到第一阶段后，在系统提示里带上专属称呼
            val callNameTip = if (aiDetails?.intimacyValue!! >= IntimacyStages.INSTANCE.getStageAt(1)?.threshold!!) {
                AppLogger.d(TAG, "${IntimacyStages.INSTANCE.getStageAt(1)?.threshold}-------------------------------------")
                "你需要称呼我为：${aiDetails?.exclusiveCallName}"
            } else {
                ""
            }
            // The call-name tip is appended directly to the introduction with no separator, and is
            // empty below the stage 1 threshold.
            val request = MessageListRequest("system", (aiDetails?.introduction ?: "") + callNameTip)
            AppLogger.d(TAG, request.content + "--------------+++++++++++++++++++++++++++++++++-----------------------")
            messages.add(request)
        }
        // Records are replayed in reverse of the order the response lists them, and each record
        // adds its question before its answer.
        for (record in data.records.reversed()) {
            // Null fields become empty strings after trimming, and empty sides are skipped. A
            // record with only an answer therefore adds just one assistant entry.
            val question = record.userQuestion?.trim() ?: ""
            val answer = record.aiAnswer?.trim() ?: ""
            if (question.isNotEmpty()) {
                messages.add(MessageListRequest("user", question))
            }
            if (answer.isNotEmpty()) {
                messages.add(MessageListRequest("assistant", answer))
            }
            // The adapter is refreshed after each record, so every step reaches the list and
            // scrolls it to the newest entry.
            refreshMessages()
        }
        // Requires a stage index above 0 and non-empty opening remarks, so characters at stage 0
        // get no opening line.
        if (IntimacyStages.INSTANCE.getStageIndex(aiDetails?.intimacyValue ?: 0) > 0 && !TextUtils.isEmpty(aiDetails?.openingRemarks)) {
            // Falls back to "你" when no exclusive call name is set, or when it is empty.
            var callName = "你"
            val exclusiveCallName = aiDetails?.exclusiveCallName
            if (!exclusiveCallName.isNullOrEmpty()) {
                callName = exclusiveCallName
            }
            // Every "%name%" is replaced; for example "Hi %name%, %name%!" with call name "Ann"
            // becomes "Hi Ann, Ann!". A result that is blank after trimming is not added.
            val remarks = aiDetails?.openingRemarks?.replace("%name%", callName)?.trim() ?: ""
            if (remarks.isNotEmpty()) {
                messages.add(MessageListRequest("assistant", remarks))
            }
        }
    }

    /**
     * A failed submission shows nothing here.
     */
    private fun onFeedbackResult(success: Boolean) {
        if (success) {
            ToastUtil.showShort("反馈成功")
        }
    }

    /**
     * When the VIP dialog is already showing, only its grade list is replaced. This keeps a second
     * dialog from stacking on the first; otherwise a new dialog is built and shown.
     */
    private fun onVipGradeListResult(data: VIPConfigData) {
        Log.d(TAG, "aiVipGradeListResult: $data")
        if (vipDialog?.isShowing == true) {
            vipDialog?.setData(data.grades)
        } else {
            showOpenVipDialog(data)
        }
    }

    /**
     * After a successful purchase the VIP data is requested again, and the toast and behavior
     * report follow immediately.
     */
    private fun onOpenVipResult(data: OpenVIPData) {
        Log.d(TAG, "aiVipAddResult: $data")
        viewModel.getOpenVip()
        ToastUtil.showShort("会员开通成功")
        val trigger = BehaviorTrigger.AI_CHAT_OPEN_VIP_SUBMIT
        viewModel.addBehavior(trigger.value, "other", "other", "聊天页", trigger.desc, trigger.desc, "", "首页", "")
    }

    /**
     * A zero count means every companion session has been claimed, so the bar is filled, labelled
     * as claimed and hidden. Any other count shows the bar and starts a new session from the
     * configured length.
     */
    private fun onIntimacyUndoneResult(data: IntimacyAddData) {
        if (data.undoneCount == 0) {
            binding.progressBar.max = 10000
            binding.progressBar.progress = 10000
            binding.progressBarTv.text = "已领取"
            binding.progressBarLayout.visibility = View.GONE
        } else {
            binding.progressBarLayout.visibility = View.VISIBLE
            startCompanionTask()
        }
    }

    /**
     * The send button is re-enabled for every error code, so a failed request never leaves input
     * locked. Codes other than 400, 601 and 602 do nothing more.
     */
    private fun onApiError(e: ApiException) {
        Log.d(TAG, "apiException: $e")
        binding.send.isEnabled = true
        when (e.code) {
            400 -> {
                // Code 400 replaces any trailing assistant entry with a retry message. The size
                // check keeps an empty list from being indexed.
                val request = MessageListRequest("assistant", "好像出了一点点问题，再试一次吧")
                if (messages.size > 0 && messages[messages.size - 1].role == "assistant") {
                    messages.removeAt(messages.size - 1)
                }
                messages.add(request)
                refreshMessages()
            }
            601 -> {
                // 回复次数不足，弹出续费解锁弹窗
                val request = MessageListRequest("assistant", "回复次数不足")
                // The user's question stays in the list; only a trailing assistant entry is
                // swapped for the notice. The unlock dialog then offers a reward video to
                // continue.
                if (messages[messages.size - 1].role == "assistant") {
                    messages.removeAt(messages.size - 1)
                }
                messages.add(request)
                refreshMessages()
                showUnlockDialog()
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "聊天页",
                    "消息发送失败", "", "", "首页", ""
                )
            }
            602 -> {
                // 敏感词拦截，撤回刚发送的用户消息
                ToastUtil.showShort(e.message)
                // The rejected question is removed from the context, so it is not sent again with
                // the next message.
                if (messages[messages.size - 1].role == "user") {
                    messages.removeAt(messages.size - 1)
                }
                refreshMessages()
                viewModel.addBehavior(
                    BehaviorTrigger.AI_WORD_INTERCEPTION.value, "other", "other", "聊天页",
                    "敏感词拦截", "", "", "首页", ""
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "聊天页",
                    "消息发送失败", "", "", "首页", ""
                )
            }
        }
    }

    /**
     * 刷新消息列表并滚动到底部
     */
    private fun refreshMessages() {
        // The adapter receives the whole list each time, and notifyDataSetChanged rebinds every
        // row. The list then jumps without animation to the last index.
        chatAdapter?.setData(messages)
        chatAdapter?.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    /**
     * 发送聊天信息
     */
    private fun onSendClick(view: View) {
        if (binding.sendEt.text.toString().isBlank()) {
            return
        }
        // The text is read before the field is cleared below; clearing first would send an empty
        // message.
        val request = MessageListRequest("user", binding.sendEt.text.toString())
        pendingMessage = request
        messages.add(request)
        binding.send.isEnabled = false
        // The full list is sent, including the system prompt and all history turns.
        viewModel.requestChatCompletions(aiAdConfigId, messages)
        binding.sendEt.text.clear()
        hideKeyboard()
        refreshMessages()
        restartTimerDialog()
        onUserActive()
    }

    private fun onBackClick(view: View) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_BACK.value, "other", "userClick", "聊天页",
            "返回按钮点击", "", "", "首页", ""
        )
        // The back button does not finish the activity; only the retain dialog's leave action
        // does.
        showRetainDialog()
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls while the keyboard
     * and intro overlay are dismissed.
     */
    private fun onMessageListTouch(): Boolean {
        hideKeyboard()
        binding.promptFullTv.visibility = View.GONE
        return false
    }

    /**
     * 亲密度说明弹窗
     */
    private fun showIntimacyExplanation() {
        // One id is generated per dialog instance and shared by every reward ad started from it.
        val adGroupId = UuidGenerator.generateHexToken()
        val dialog = IntimacyExplanationDialog(this)
        dialog.tipListener = object : IntimacyExplanationDialog.IntimacyTipListener {
            override fun onLookAds() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value, "other", "userClick", "亲密度说明弹框",
                    "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
                    "", "聊天页", ""
                )
                AdManager.showRewardAd(
                    this@ChatActivity,
                    ChatActivityIntimacyDialogRewardTask(adGroupId, this@ChatActivity, adsViewModel, AdTrigger.AI_INTIMACY_EXPLAIN.value, loadingDialog) { },
                    false
                )
            }

            override fun onOpenVip() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value, "other", "userClick", "亲密度说明弹框",
                    "聊天页亲密度说明弹框的开通会员加速按钮点击", "聊天页亲密度说明弹框的开通会员加速按钮点击",
                    "", "聊天页", ""
                )
                // The VIP dialog itself is not opened here; onVipGradeListResult shows or
                // refreshes it when vipConfig emits.
                viewModel.getOpenVip()
            }

            override fun onNativeAdShown(container: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    container!!,
                    ChatActivityIntimacyExplainNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    /**
     * 亲密度面板初始为折叠状态
     */
    private fun initFoldLayout() {
        val fold = binding.intimacyLayout.fold
        val foldedWidth = fold.width + 16
        savedFoldWidth = binding.intimacyLayout.intimacyRoot.width
        val height = binding.intimacyLayout.intimacyRoot.height
        binding.intimacyLayout.intimacyRoot.layoutParams.width = foldedWidth
        binding.intimacyLayout.intimacyRoot.layoutParams.height = height
        binding.intimacyLayout.intimacyRoot.requestLayout()
        fold.rotation = 0f
        binding.intimacyLayout.intimacyBg.setBackgroundResource(R.drawable.radius_5_706_50)
    }

    /**
     * Toggles the panel with a 300 ms width animation. Expanding grows from the folded width to
     * savedFoldWidth, then switches to WRAP_CONTENT so later content changes can resize the panel.
     * Collapsing first re-saves the current width as the next expand target. The fold arrow
     * rotates to 180° when open and back to 0° when closed.
     */
    private fun onFoldClick(view: View) {
        foldExpanded = !foldExpanded
        val layout = binding.intimacyLayout.intimacyRoot
        // The folded width is recomputed from the button each time, using the same plus-16 px rule
        // as initFoldLayout.
        val foldedWidth = view.width + 16
        if (foldExpanded) {
            val animator = ValueAnimator.ofInt(foldedWidth, savedFoldWidth)
            animator.duration = 300L
            animator.addUpdateListener { animation ->
                layout.layoutParams.width = animation.animatedValue as Int
                layout.requestLayout()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layout.requestLayout()
                    view.rotation = 180f
                }
            })
            animator.start()
            binding.intimacyLayout.intimacyBg.setBackgroundResource(R.drawable.radius_5_706)
        } else {
            // The current width is read just before collapsing, because WRAP_CONTENT after the
            // last expand may have changed it.
            savedFoldWidth = layout.width
            val height = layout.height
            // Height is pinned before shrinking, so narrowing the panel cannot make its content
            // reflow taller.
            layout.layoutParams.height = height
            layout.requestLayout()
            val animator = ValueAnimator.ofInt(savedFoldWidth, foldedWidth)
            animator.duration = 300L
            animator.addUpdateListener { animation ->
                layout.layoutParams.width = animation.animatedValue as Int
                layout.requestLayout()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.rotation = 0f
                }
            })
            animator.start()
            binding.intimacyLayout.intimacyBg.setBackgroundResource(R.drawable.radius_5_706_50)
        }
        val trigger = BehaviorTrigger.AI_CHAT_INTIMACY_DIALOG_CLICK
        viewModel.addBehavior(trigger.value, "other", "userClick", "聊天页", trigger.desc, trigger.desc, "", "首页", "")
    }

    /**
     * 输入区广告按钮点击
     */
    private fun onInputAdClick(view: View) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_INPUT_AREA_AD_BTN_CLICK.value, "other", "userClick", "聊天页",
            "聊天页输入区广告按钮点击", "聊天页输入区广告按钮点击", "", "首页", ""
        )
        restartTimerDialog()
        onUserActive()
        AdManager.showRewardAd(
            this,
            ChatActivityInputAdRewardTask(this, adsViewModel, AdTrigger.AI_INPUT_SIDE_CLICK.value, loadingDialog),
            false
        )
    }

    /**
     * 反馈按钮点击的时候
     */
    private fun onFeedbackClick(view: View) {
        FeedbackManager.showFeedback(this)
        val trigger = BehaviorTrigger.AI_CHAT_FEEDBACK_CLICK
        viewModel.addBehavior(trigger.value, "other", "userClose", "聊天页", trigger.desc, trigger.desc, "", "首页", "")
    }

    /**
     * 专属称呼点击：达到第一阶段才能设置
     */
    private fun onIntimacyClick(view: View) {
        // The click does nothing until aiDetails is loaded; the unlock rule compares against the
        // stage 1 threshold.
        val intimacyValue = aiDetails?.intimacyValue ?: return
        // Below the stage 1 threshold a toast explains the lock and no dialog opens.
        if (intimacyValue < IntimacyStages.INSTANCE.getStageAt(1)?.threshold!!) {
            ToastUtil.showShort("需要达到熟悉才能解锁专属昵称")
            return
        }
        showChangeAppellationDialog()
    }

    /**
     * 场景点击
     */
    private fun onSceneClick(view: View) {
        // Opens the scene list on top of this screen, which stays in the back stack.
        startActivity(Intent(this, SceneListActivity::class.java))
    }

    /**
     * 排行榜点击
     */
    private fun onRankingClick(view: View) {
        // The request is stored in static state before finishing; acting on it is left to
        // MainActivity and IntimacyRankingFragment.
        MainActivity.setJumpToRanking(true)
        IntimacyRankingFragment.selectedId = aiAdConfigId
        finish()
    }

    /**
     * 亲密度说明弹窗提示
     */
    private fun onIntimacyExplainClick(view: View) {
        showIntimacyExplanation()
    }

    /**
     * 在线时长奖励领取
     */
    private fun onOnlineDurationClick(view: View) {
        // Taps do nothing until a session has finished counting down. The two flags tell
        // onIntimacyAddResult to complete the claim and show the increase dialog for this
        // "online_duration" credit.
        if (companionMode) {
            claimingReward = true
            onlineDurationPending = true
            viewModel.addIntimacy(aiAdConfigId, "online_duration")
        }
    }

    /**
     * 角色简介浮层展开/收起点击
     */
    private fun onIntroToggleClick(view: View) {
        // Acts as a toggle. The overlay text is reloaded from aiDetails each time it opens, so it
        // reflects the latest details.
        if (binding.promptFullTv.visibility == View.VISIBLE) {
            binding.promptFullTv.visibility = View.GONE
            return
        }
        binding.promptFullTv.text = aiDetails?.introduction
        binding.promptFullTv.visibility = View.VISIBLE
    }

    /**
     * 隐藏角色简介浮层
     */
    private fun onCloseAnnouncementClick(view: View) {
        binding.promptFullTv.visibility = View.GONE
    }

    /**
     * 亲密度提升弹窗
     */
    fun showAddIntimacyDialog(num: String) {
        // A new dialog is built per call, and num is displayed as given. Its confirm button
        // launches another reward video under its own ad group id.
        val adGroupId = UuidGenerator.generateHexToken()
        val dialog = AginUnlockDialog(this@ChatActivity, num)
        dialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatActivityIntimacyUpCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onSure() {
                AdManager.showRewardAd(
                    this@ChatActivity,
                    ChatActivityIntimacyDialogRewardTask(adGroupId, this@ChatActivity, adsViewModel, AdTrigger.AI_AGAIN_LOOK.value, loadingDialog) { },
                    false
                )
            }

            override fun showNativeAd(adLayout: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    adLayout!!,
                    ChatActivityIntimacyUpNativeAdDelegate(adsViewModel, AdTrigger.AI_INTIMACY_UP_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    /** 回复次数不足时显示续费解锁弹窗 */
    private fun showUnlockDialog() {
        // A new dialog replaces any earlier reference. The field is kept so onAdUnlockDetailResult
        // can dismiss it once the unlock succeeds.
        unlockDialog = UnlockDialog(this@ChatActivity, aiDetails?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.UnlockTipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatActivityRenewUnlockCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                // 行为上报
                viewModel.addBehavior(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value, "other", "userClose", "续费解锁弹窗",
                    "弹框关闭", "", "", "首页", ""
                )
            }

            override fun onAdContainerReady(nativeAdView: FrameLayout) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView,
                    ChatActivityRenewUnlockNativeAdDelegate(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }

            // The dialog supplies the ad group id and count. After the reward video, the callback
            // records a "continue" unlock, and the result returns through adUnlockResult to
            // onAdUnlockDetailResult.
            override fun onUnlockConfirmed(adGroupId: String, count: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value, "other", "userClick", "续费解锁弹窗",
                    "解锁视频点击", "", "", "首页", ""
                )
                AdManager.showRewardAd(
                    this@ChatActivity,
                    ChatActivityRenewUnlockRewardTask(adGroupId, count, this@ChatActivity, adsViewModel, AdTrigger.AI_AGAIN_UNLOCK.value, loadingDialog) {
                        viewModel.addAdUnlockDetail(aiAdConfigId, "continue", adGroupId, "continue_chat")
                    },
                    false
                )
            }
        })
        viewModel.addBehavior(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value, "other", "userInto", "续费解锁弹窗",
            "解锁弹框展示", "", "", "首页", ""
        )
        unlockDialog?.show()
    }

    /**
     * 打开 VIP 弹窗
     */
    fun showOpenVipDialog(config: VIPConfigData?) {
        // Shared by every reward ad started from this dialog instance.
        val adGroupId = UuidGenerator.generateHexToken()
        val grades = config?.grades
        val downloadUrl = config?.downloadUrl ?: ""
        vipDialog = OpenVipDialog(this, grades, downloadUrl)

        vipDialog?.tipListener = object : OpenVipDialog.OpenVipTipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatActivityOpenVipCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun requestUnlock(grade: Int?, title: String?) {
                // Only -1 counts as "no grade selected" and shows the toast; null and every other
                // value launch the reward video. A successful video calls openVipByAd with the
                // title, or with an empty string when the title is null.
                if (grade == null || grade != -1) {
                    AdManager.showRewardAd(
                        this@ChatActivity,
                        ChatActivityOpenVipRewardTask(adGroupId, this@ChatActivity, grade, adsViewModel, AdTrigger.AI_LOOK_ADS_OPEN_VIP.value, loadingDialog) {
                            viewModel.openVipByAd(title ?: "")
                        },
                        false
                    )
                    // 行为上报
                    val trigger = BehaviorTrigger.AI_CHAT_VIP_DIALOG_LOOK_ADS_CLICK
                    viewModel.addBehavior(trigger.value, "other", "userClick", "会员开通页", trigger.desc, trigger.desc, "", "聊天页", "")
                    return
                }
                ToastUtil.showShort("还未选择开通的会员类型")
            }

            override fun download(url: String, type: String) {
                // addAiVip runs before the URL check, so it is sent even when the link is
                // rejected.
                viewModel.addAiVip(type)
                // Only http and https links are opened with ACTION_VIEW; anything else, including
                // an empty string, shows a toast.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    // 行为上报
                    val trigger = BehaviorTrigger.AI_CHAT_DOWNLOAD_BTN_CLICK
                    viewModel.addBehavior(trigger.value, "other", "userClick", "会员开通页", trigger.desc, trigger.desc, "", "聊天页", "")
                    return
                }
                ToastUtil.showShort("链接不合法")
            }
        }
        vipDialog?.show()
    }

    /**
     * 显示挽留弹窗
     */
    private fun showRetainDialog() {
        val adGroupId = UuidGenerator.generateHexToken()
        val dialog = RetainDialog(this)
        // The dialog is wrapped in an ObjectRef so the reward task holds a reference to it, not a
        // copy of the local.
        val retainDialogRef = Ref.ObjectRef<RetainDialog>()
        retainDialogRef.element = dialog
        dialog.tipListener = object : RetainDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatActivityRetainCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                // 行为上报
                val trigger = BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_CLOSE
                viewModel.addBehavior(trigger.value, "other", "userClick", "挽留弹窗", trigger.desc, trigger.desc, "", "聊天页", "")
            }

            override fun onSure() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LOOK_ADS.value, "other", "userClick", "挽留弹窗",
                    "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
                    "", "聊天页", ""
                )

                // 看完激励视频增加亲密度
                AdManager.showRewardAd(
                    this@ChatActivity,
                    ChatActivityRetainRewardTask(adGroupId, retainDialogRef, adsViewModel, AdTrigger.AI_CHAT_RETAIN_DIALOG.value, loadingDialog) {
                        // Credited as "reward_video". The result comes back through
                        // onIntimacyAddResult, which shows the increase dialog only if
                        // pendingAddIntimacy has been set.
                        viewModel.addIntimacy(aiAdConfigId, "reward_video")
                    },
                    false
                )
            }

            override fun onLeave() {
                // 行为上报
                val trigger = BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LEAVE
                viewModel.addBehavior(trigger.value, "other", "userClick", "挽留弹窗", trigger.desc, trigger.desc, "", "聊天页", "")
                // The only path in this screen that finishes the activity after a back press.
                finish()
            }

            override fun onAdReady(adContainer: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    adContainer!!,
                    ChatActivityRetainNativeAdDelegate(adsViewModel, AdTrigger.AI_RETAIN_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }
        }
        dialog.show()

        // 行为上报
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_SHOW.value, "other", "userInto", "挽留弹窗",
            "聊天页返回挽留弹窗拉起", "聊天页返回挽留弹窗拉起", "", "聊天页", ""
        )
    }

    /**
     * 定时弹窗
     */
    private fun showTimerDialog() {
        // Closing reports and reschedules the timer dialog for another minute. Confirming starts a
        // reward video, and that path does not reschedule.
        val dialog = TimerDialog(this)
        dialog.tipListener = object : TimerDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_TIMER_DIALOG_CLOSE.value, "other", "userClose", "定时弹窗",
                    "聊天页定时弹窗关闭", "聊天页定时弹窗关闭", "", "聊天页", ""
                )
                scheduleTimerDialog()
            }

            override fun onSure() {
                // The id is generated on each confirm, so repeated confirms from one dialog use
                // different ad groups.
                val adGroupId = UuidGenerator.generateHexToken()
                AdManager.showRewardAd(
                    this@ChatActivity,
                    ChatActivityTimerRewardTask(adGroupId, this@ChatActivity, adsViewModel, AdTrigger.AI_CHAT_TIMER_DIALOG.value, loadingDialog),
                    false
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_TIMER_DIALOG_LOOK_ADS.value, "other", "userClick", "定时弹窗",
                    "聊天页定时弹窗观看激励视频", "聊天页定时弹窗观看激励视频", "", "聊天页", ""
                )
            }

            override fun onAdReady(adContainer: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    adContainer!!,
                    ChatNativeAdDelegate(adsViewModel, AdTrigger.AI_TIMER_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_TIMER_DIALOG_SHOW.value, "other", "userInto", "定时弹窗",
            "聊天页定时弹窗拉起", "聊天页定时弹窗拉起", "", "聊天页", ""
        )
    }

    /**
     * 设置专属称呼弹窗
     */
    private fun showChangeAppellationDialog() {
        val dialog = ChangeAppellationDialog(this)
        dialog.tipListener = object : ChangeAppellationDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatActivity,
                    ChatActivityAppellationCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            // The coin parameter carries the entered name. An empty value shows a toast and leaves
            // the dialog open; otherwise the name is submitted and the dialog dismissed.
            override fun onSure(coin: String?) {
                val name = coin
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort("专属称呼不能为空")
                    return
                }
                viewModel.setExclusiveCallName(aiAdConfigId, name ?: "")
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CHAT_SET_NICKNAME_SUBMIT.value, "other", "userClick", "专属称呼弹窗",
                    "聊天页专属称呼按钮提交成功", "聊天页专属称呼按钮提交成功", "", "聊天页", ""
                )
                dialog.dismiss()
            }

            override fun showNativeAd(adLayout: FrameLayout?) {
                AdManager.showNativeAd(
                    this@ChatActivity,
                    adLayout!!,
                    ChatActivityAppellationNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_CHAT_SET_NICKNAME_CLICK.value, "other", "userInto", "专属称呼弹窗",
            "聊天页专属称呼按钮点击", "聊天页专属称呼按钮点击", "", "聊天页", ""
        )
    }

    /**
     * Removes the scroller and the companion and idle callbacks. The timer dialog callback has
     * already been removed in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelAutoScroll()
        cancelTimers()
    }

    /**
     * Stops the feedback listener, the timer dialog and the announcement scroller while the screen
     * is not in front. The companion countdown and idle timer are not touched here, so they keep
     * posting until onDestroy.
     */
    override fun onPause() {
        super.onPause()
        FeedbackManager.removeListener(feedbackListener)
        cancelTimerDialog()
        cancelAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        FeedbackManager.addListener(feedbackListener)

        // Before details load, the value defaults to 0, which maps to stage 0 and shows the ad
        // entry with a scrolling announcement list.
        val intimacyValue = aiDetails?.intimacyValue ?: 0
        updateCompanionLevel(IntimacyStages.INSTANCE.getStageIndex(intimacyValue))

        // 定时弹窗
        scheduleTimerDialog()
    }

    /**
     * 取消陪伴倒计时和空闲计时
     */
    private fun cancelTimers() {
        intimacyCountdownRunnable?.let { handler.removeCallbacks(it) }
        idleTimerRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * 根据亲密度等级切换看广告入口/倒计时的显示，并控制公告滚动
     */
    private fun updateCompanionLevel(level: Int) {
        val data = AppDataManager.getIntimacyConfigData()

        val maxStage = (data?.stages?.size ?: 8) - 1
        if (level >= maxStage) {
            binding.intimacyLayout.lookAdsLayout.visibility = View.GONE
            binding.intimacyLayout.intimacyCountdown.visibility = View.VISIBLE
            cancelAutoScroll()
            return
        }
        binding.intimacyLayout.lookAdsLayout.visibility = View.VISIBLE
        binding.intimacyLayout.intimacyCountdown.visibility = View.GONE
        startAutoScroll()
    }

    /**
     * 一分钟后弹出定时弹窗
     */
    private fun scheduleTimerDialog() {
        cancelTimerDialog()
        val runnable = Runnable { showTimerDialog() }
        timerDialogRunnable = runnable
        handler.postDelayed(runnable, 60000L)
    }

    /**
     * 公告每 5 秒滚动到下一条，到最后一条后切回第一条
     */
    private fun startAutoScroll() {
        AppLogger.d(TAG, "开始自动滚动公告，item数量: " + announcementAdapter.itemCount)
        autoScrollRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                val manager = binding.intimacyLayout.announcementRecycler.layoutManager as LinearLayoutManager
                var position = manager.findFirstVisibleItemPosition()
                AppLogger.d(TAG, "当前滚动位置: " + position + ", 总数量: " + announcementAdapter.itemCount)
                // findFirstVisibleItemPosition gives -1 (NO_POSITION) when nothing is visible;
                // that tick is skipped, but the next one is still posted.
                if (announcementAdapter.itemCount > 0 && position >= 0) {
                    if (position == announcementAdapter.itemCount - 1) {
                        AppLogger.d(TAG, "到最后一条，无动画切回第一条")
                        // From the last item the list jumps to the first without animation,
                        // instead of smooth-scrolling back through every item.
                        binding.intimacyLayout.announcementRecycler.scrollToPosition(0)
                    } else {
                        position++
                        AppLogger.d(TAG, "滚动到位置: $position")
                        val smoothScroller = object : LinearSmoothScroller(this@ChatActivity) {
                            // SNAP_TO_START aligns the target item's top edge with the list's top,
                            // so each step shows exactly one announcement.
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }
                        smoothScroller.targetPosition = position
                        manager.startSmoothScroll(smoothScroller)
                    }
                }
                handler.postDelayed(this, 5000L)
            }
        }
        autoScrollRunnable = runnable
        handler.postDelayed(runnable, 5000L)
        // Line breaks are removed before splitting on "|"; for example "A|B\nC" gives ["A", "BC"].
        // A missing description passes null to setItems.
        val announcements = AppDataManager.getIntimacyConfigData()?.intimacyDescription
            ?.replace("\n", "")
            ?.split("|")
            ?.toMutableList()
        announcementAdapter.setItems(announcements)
        announcementAdapter.notifyDataSetChanged()
    }

    /**
     * 简介第二行末尾截断，为“更多”按钮留出位置
     */
    private fun ellipsizeText(text: String, paint: TextPaint, width: Int, moreWidth: Int): String {
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setMaxLines(1).setIncludePad(false).build()
        val lineEnd = layout.getLineEnd(0)
        // The whole text fits on one line, so it is returned unchanged.
        if (lineEnd >= text.length) {
            return text
        }
        val rest = text.substring(lineEnd)
        // Example: width 300 and moreWidth 40 leave 260 px for the second line. If "..." measures
        // 20 px, the cut is laid out at 240 px.
        val restWidth = width - moreWidth
        val restLayout = StaticLayout.Builder.obtain(rest, 0, rest.length, paint, restWidth).setMaxLines(1).setIncludePad(false).build()
        if (restLayout.lineCount == 0) {
            return text.substring(0, lineEnd)
        }
        if (restLayout.getLineVisibleEnd(0) < rest.length) {
            val ellipsisWidth = restWidth - paint.measureText("...").toInt()
            val ellipsisLayout = StaticLayout.Builder.obtain(rest, 0, rest.length, paint, ellipsisWidth).setMaxLines(1)
                .setIncludePad(false).build()
            // The visible end is capped at the rest's length before it is used as a substring
            // bound.
            val end = ellipsisLayout.getLineVisibleEnd(0).coerceAtMost(rest.length)
            return text.substring(0, lineEnd) + rest.substring(0, end) + "..."
        }
        return text.substring(0, lineEnd) + rest
    }

    /**
     * Truncates toward zero; 40 dp at density 2.75 gives 110 px.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * 按亲密度等级点亮阶段指示
     */
    private fun updateTabSelection(level: Int) {
        val tabs = binding.intimacyLayout
        tabs.stage1.isSelected = false
        tabs.stage2.isSelected = false
        tabs.stage3.isSelected = false
        tabs.stage4.isSelected = false
        tabs.stage5.isSelected = false
        tabs.stage6.isSelected = false
        tabs.stage7.isSelected = false
        tabs.stage8.isSelected = false
        when (level) {
            0 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = false
                tabs.stage3.isSelected = false
                tabs.stage4.isSelected = false
                tabs.stage5.isSelected = false
                tabs.stage6.isSelected = false
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            1 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = false
                tabs.stage4.isSelected = false
                tabs.stage5.isSelected = false
                tabs.stage6.isSelected = false
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            2 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = true
                tabs.stage4.isSelected = false
                tabs.stage5.isSelected = false
                tabs.stage6.isSelected = false
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            3 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = true
                tabs.stage4.isSelected = true
                tabs.stage5.isSelected = false
                tabs.stage6.isSelected = false
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            4 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = true
                tabs.stage4.isSelected = true
                tabs.stage5.isSelected = true
                tabs.stage6.isSelected = false
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            5 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = true
                tabs.stage4.isSelected = true
                tabs.stage5.isSelected = true
                tabs.stage6.isSelected = true
                tabs.stage7.isSelected = false
                tabs.stage8.isSelected = false
            }
            6 -> {
                tabs.stage1.isSelected = true
                tabs.stage2.isSelected = true
                tabs.stage3.isSelected = true
                tabs.stage4.isSelected = true
                tabs.stage5.isSelected = true
                tabs.stage6.isSelected = true
                tabs.stage7.isSelected = true
                tabs.stage8.isSelected = false
            }
            7 -> {
                // Level 7 changes visibility instead of selection, so only the final indicator is
                // left on screen.
                tabs.stage1.visibility = View.INVISIBLE
                tabs.stage2.visibility = View.INVISIBLE
                tabs.stage3.visibility = View.INVISIBLE
                tabs.stage4.visibility = View.INVISIBLE
                tabs.stage5.visibility = View.INVISIBLE
                tabs.stage6.visibility = View.INVISIBLE
                tabs.stage7.visibility = View.INVISIBLE
                tabs.stage8.isSelected = true
            }
            else -> {
            }
        }
        // The empty-heart icon is shown only at stage 0.
        tabs.heartIcon.setImageResource(if (level == 0) R.drawable.ic_xin_false else R.drawable.ic_xin)
        updateCompanionLevel(level)
    }

    /**
     * 恢复已暂停的陪伴倒计时
     */
    private fun resumeCompanionCountdown() {
        if (!companionMode && intimacyPaused) {
            intimacyPaused = false
            intimacyCountdownRunnable?.let { handler.removeCallbacks(it) }
            intimacyCountdownRunnable?.let { handler.postDelayed(it, 1000L) }
        }
    }

    /**
     * 按配置的单次陪伴时长开始陪伴计时
     */
    private fun startCompanionTask() {
        val config = AppDataManager.getIntimacyConfigData()
        if (config != null) {
            val duration = config.companionSingleDuration
            if (duration > 0) {
                companionDurationSeconds = duration * SECONDS_PER_MINUTE
                companionElapsed = 0
                companionMode = false
                binding.progressBar.max = 10000
                binding.progressBar.progress = 0
                binding.progressBarTv.text = "陪伴"
                startCompanionCountdown()
            }
        }
    }

    private fun cancelAutoScroll() {
        autoScrollRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun restartTimerDialog() {
        cancelTimerDialog()
        scheduleTimerDialog()
    }

    /**
     * 简介超过两行或被截断时显示“更多”按钮
     */
    private fun updateIntroEllipsis() {
        val text = aiDetails?.introduction ?: return
        val layout = binding.promptTv.layout ?: return
        if (layout.lineCount == 0) return

        val lastLine = layout.lineCount - 1
        if (layout.lineCount <= 2 && (layout.lineCount < 2 || layout.getEllipsisCount(lastLine) <= 0)) {
            binding.promptMoreTv.visibility = View.GONE
            return
        }
        // Measured without constraints to get the button's natural width. A result of 0 or less
        // falls back to 40 dp.
        binding.promptMoreTv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredWidth = binding.promptMoreTv.measuredWidth
        val moreWidth = if (measuredWidth <= 0) dpToPx(40.0f) else measuredWidth
        val textPaint = binding.promptTv.paint
        // The usable width is the layout width minus compound padding on both sides, so drawables
        // and padding are not counted as text space.
        val availWidth = layout.width - binding.promptTv.compoundPaddingLeft - binding.promptTv.compoundPaddingRight
        binding.promptTv.text = ellipsizeText(text, textPaint, availWidth, moreWidth)
        binding.promptMoreTv.visibility = View.VISIBLE
    }

    private fun cancelTimerDialog() {
        timerDialogRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * 一分钟无操作则暂停陪伴倒计时
     */
    private fun startIdleTimer() {
        idleTimerRunnable?.let { handler.removeCallbacks(it) }
        val runnable = Runnable { pauseCompanionCountdown() }
        idleTimerRunnable = runnable
        handler.postDelayed(runnable, 60000L)
    }

    /**
     * 用户有操作：恢复倒计时并重新开始空闲计时
     */
    private fun onUserActive() {
        if (companionMode) {
            return
        }
        if (intimacyPaused) {
            resumeCompanionCountdown()
        }
        startIdleTimer()
    }

    /**
     * 显示 AI 头像、名称、简介和背景
     */
    private fun showAiInfo() {
        GlideUtils.loadImage(this, aiDetails?.avatar, binding.headImg)
        binding.nameTv.text = aiDetails?.aiName
        binding.promptTv.text = aiDetails?.introduction
        // Posted so promptTv has a layout when updateIntroEllipsis reads line counts.
        binding.promptTv.post { updateIntroEllipsis() }
        // The background image is left as it is when the character has none.
        if (!TextUtils.isEmpty(aiDetails?.bgImg)) {
            GlideUtils.loadImage(this, aiDetails?.bgImg, binding.bgImg)
        }
    }

    /**
     * Enabled from the start and bound to this activity's lifecycle, so the system back gesture
     * opens the retain dialog instead of finishing.
     */
    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showRetainDialog()
            }
        })
    }

    /**
     * Does nothing when no view has focus, since there is no window token to pass.
     */
    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focus = currentFocus
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.windowToken, 0)
        }
    }

    /**
     * 暂停陪伴倒计时
     */
    private fun pauseCompanionCountdown() {
        if (!companionMode && !intimacyPaused) {
            intimacyPaused = true
            intimacyCountdownRunnable?.let { handler.removeCallbacks(it) }
        }
    }

    /**
     * 开始陪伴倒计时，每秒更新进度，到时后变为待领取
     */
    private fun startCompanionCountdown() {
        companionElapsed = 0
        companionMode = false
        intimacyPaused = false
        intimacyCountdownRunnable?.let { handler.removeCallbacks(it) }
        idleTimerRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                companionElapsed += 1
                // If companionDurationSeconds is 0, the float division gives infinity, which is
                // capped at 10000, and the first tick completes the session.
                val progress = (companionElapsed.toFloat() / companionDurationSeconds * 10000).toInt().coerceAtMost(10000)
                binding.progressBar.progress = progress
                // On completion the runnable stops reposting itself and the idle timer is dropped,
                // so the bar stays full as "待领取" until onOnlineDurationClick claims the reward.
                if (companionElapsed >= companionDurationSeconds) {
                    companionMode = true
                    idleTimerRunnable?.let { handler.removeCallbacks(it) }
                    binding.progressBar.progress = 10000
                    binding.progressBarTv.text = "待领取"
                    return
                }
                handler.postDelayed(this, 1000L)
            }
        }
        intimacyCountdownRunnable = runnable
        handler.postDelayed(runnable, 1000L)
        startIdleTimer()
    }

    companion object {
        /**
         * Used by startCompanionTask to turn configured minutes into seconds.
         */
        const val SECONDS_PER_MINUTE = 60

        /** The open VIP dialog, for the reward task that adds to its watched count. */
        @JvmStatic
        fun getVipDialog(activity: ChatActivity): OpenVipDialog? = activity.vipDialog
    }
}
