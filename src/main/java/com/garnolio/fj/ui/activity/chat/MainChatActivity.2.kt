package com.garnolio.fj.ui.activity.chat

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.garnolio.fj.App
import com.garnolio.fj.BuildConfig
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.StagesData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.GiftPlayDialog
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import app.ads.AdManager
import app.ads.UuidGenerator

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    private val logTag: String = "MainChatActivity"
    private var chatId: String = ""
    private var emotion: Int = 0
    private var isChatPage: Boolean = false

    private lateinit var messageList: MutableList<MessageListRequest>
    private var adapter: MainChatAdapter? = null
    private var isSending: Boolean = false
    private var giftConfig: GiftConfigData? = null
    private var aiDetails: AIDetailsData? = null
    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var unlockDialog: UnlockDialog? = null
    private var currentAudioUrl: String? = null

    companion object

    override fun initViewModel(): ChatViewModel {
        return ViewModelProvider(this)[ChatViewModel::class.java]
    }

    override fun initView() {
        setFullScreen(this)

        // Both base paddings are read once, before the listener is set, so repeated inset passes
        // always add to the original values instead of to an already raised margin.
        val basePadding = binding.bottomInputLayout.paddingBottom
        val topPadding = binding.topLayout.paddingTop
        // Lift the input bar above the keyboard and keep the top bar below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.apply {
                // Every inset pass, including each keyboard show or hide, resets these icons and
                // hides the bottom menu and inspiration panels.
                moreMenu.setImageResource(R.drawable.ic_square_add)

                bottomMenu.visibility = View.GONE
                inspiration.setImageResource(R.drawable.ic_more_send)
                inspirationLayout.visibility = View.GONE
            }
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeBottom = imeInsets.bottom
            val systemBottom = systemInsets.bottom
            // The keyboard height excludes the navigation bar because the root view already pads
            // by the system-bar bottom. For example, an IME bottom of 900 with a system bottom of
            // 120 gives 780, while an IME bottom at or below 120 gives 0.
            val keyboardHeight = if (imeBottom > systemBottom) (imeBottom - systemBottom) else 0

            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = basePadding + keyboardHeight
                binding.bottomInputLayout.layoutParams = this
            }

            // Top padding stays 0 because the top bar gets the status-bar height as a margin
            // instead, so the root background still draws under the status bar.
            v.setPadding(
                systemInsets.left,
                0,
                systemInsets.right,
                systemInsets.bottom
            )
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = topPadding + systemInsets.top
                binding.topLayout.layoutParams = this
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * The AI details come from shared preferences, not from the intent. Only the chat-page flag is
     * read from the intent.
     */
    override fun receiveData() {
        aiDetails = SharedPrefsUtils.getAiDetails()
        Log.d("aaa", "aiDetails: $aiDetails")
        // With no stored details, chatId becomes the text "null", which the later toIntOrNull
        // calls turn into chat id 0.
        chatId = aiDetails?.id.toString()
        emotion = aiDetails?.emotion ?: 0
        isChatPage = intent.getBooleanExtra(Const.KEY_IS_CHAT_PAGE, false)
        updateChatHeader()
    }

    override fun bindListener() {
        viewModel.giftConfigListResult.observe(this) { config ->
            Log.d(logTag, "giftConfigListResult: $config")
            giftConfig = config
            unlockGifts()
            cacheGiftConfig()
        }
        viewModel.chatCompletionsFullResult.observe(this) { data ->
            Log.d(logTag, "chatCompletionsFullResult: $data")
            val item = MessageListRequest(
                role = "assistant",
                content = data.content ?: "",
                recordId = data.recordId ?: ""
            )
            // Expects messageList to hold at least one entry. If the last entry is an assistant
            // message, it is replaced rather than followed, so the list never ends with two
            // assistant entries.
            val msg = messageList[messageList.size - 1]
            if (msg.role == "assistant") {
                messageList.removeAt(messageList.size - 1)
            }
            messageList.add(item)
            adapter?.setData(messageList)
            adapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messageList.size - 1)
            // isSending is cleared only when the full reply arrives, not when the request is sent.
            isSending = false
            viewModel.addAiIntimacy(
                chatId,
                "send_message"
            )
            viewModel.addBehavior(
                id = BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                stayDuration = "other",
                actionType = "other",
                page = "聊天页",
                actionDesc = "消息发送成功",
                actionInfo = "",
                illustratedInfo = "",
                sourcePage = "首页",
                extInfo = ""
            )
        }
        viewModel.intimacyBoostByAdResult.observe(this) { data ->
            Log.d(logTag, "intimacyBoostByAdResult: $data")
            IntimacyStages.getStageIndex(data.currentIntimacy)
            binding.intimacyTv.text =
                IntimacyStages.getCurrentStage(data.currentIntimacy)?.name
            // Progress is measured against the next stage's threshold, not the current one.
            binding.intimacyProgressBar.max =
                IntimacyStages.getNextStage(data.currentIntimacy)?.threshold!!
            binding.intimacyProgressBar.setProgress(
                data.currentIntimacy,
                true
            )
            aiDetails?.intimacyValue = data.currentIntimacy
        }
        viewModel.chatModeUnlockResult.observe(this) { unlockData ->
            changeModelDialog?.setData(unlockData!!)
            chatModeUnlockData = unlockData
            // Saves mode 3 only while the change-model dialog is absent or hidden, so an open
            // dialog's selection is not overwritten.
            if (changeModelDialog == null || changeModelDialog?.isShowing == false) {
                viewModel.saveChatMode(chatId.toIntOrNull() ?: 0, 3)
            }
        }
        binding.exitChat.onShakeClick {
            finish()
        }
        binding.intimacy.onShakeClick {
            // Each ad flow gets its own fresh token.
            val adID = UuidGenerator.generateHexToken()
            val dialog = IntimacyExplanationDialog(this)
            dialog.setTipListener(object : RewardResultTipListener(this, adID) {

            })
            dialog.show()
        }
        binding.changeModel.onShakeClick {
            showChangeClothesDialog()
        }
        binding.videoCall.onShakeClick {
            toast("周年庆活动期间提供免费视频通话，无时间与次数限制，只要想聊，要触手可得。")
        }
        binding.gift.onShakeClick {
            // The gift dialog uses the image of entry 3 in the unlock list. Until that image and
            // the gift config have both arrived, a click only shows the loading toast.
            val imageUrl = chatModeUnlockData?.list?.get(3)?.imageUrl ?: ""
            if (giftConfig != null && imageUrl.isNotEmpty()) {
                val dialog =
                    ChatGiftDialog(this@MainChatActivity, giftConfig!!, imageUrl)
                dialog.setOnGiftUnlockCallback { index, giftDialog, data ->
                    viewModel.addBehavior(
                        id = BehaviorTrigger.AI_GIFT_SHOW.value,
                        stayDuration = "other",
                        actionType = "userClick",
                        page = "单人聊天页",
                        actionDesc = BehaviorTrigger.AI_GIFT_SHOW.desc,
                        actionInfo = BehaviorTrigger.AI_GIFT_SHOW.desc,
                        illustratedInfo = "点击礼物-${aiDetails?.id}-${aiDetails?.aiName}-${data.giftName}",
                        sourcePage = "首页",
                        extInfo = ""
                    )
                    if (data.lock) {
                        // Logged-in users and permanent diamond members unlock without an ad. Both
                        // paths record the same "gift_unlock_<index>_<id>" flag that unlockGifts
                        // checks later.
                        if (App.isLogin() || App.getUserInfo().hasPermanentDiamondMember == true) {
                            SharedPrefsUtils.putBoolean2(
                                MainChatActivity@ this@MainChatActivity,
                                "gift_unlock_$index" + "_" + data.id,
                                true
                            )
                            onGiftUnlocked(data, giftDialog, index.toString())
                        } else {
                            val adID = UuidGenerator.generateHexToken()
                            AdManager.showRewardAd(
                                MainChatActivity@ this@MainChatActivity,
                                GiftUnlockAdCallback(
                                    adID,
                                    this@MainChatActivity,
                                    data,
                                    adsViewModel,
                                    AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value,
                                    loadingDialog
                                ) { isRewarded ->
                                    if (isRewarded) {
                                        // The flag is written only when the reward was granted, so
                                        // a skipped ad leaves the gift locked.
                                        SharedPrefsUtils.putBoolean2(
                                            this@MainChatActivity,
                                            "gift_unlock_${index}_${data.id}",
                                            true
                                        )
                                        onGiftUnlocked(data, giftDialog, index.toString())
                                    }
                                },
                                false
                            )
                        }
                    } else {
                        // An already unlocked gift closes the picker and plays its effect and
                        // sound directly.
                        giftDialog.dismiss()
                        val giftPlayDialog =
                            GiftPlayDialog(this@MainChatActivity, data.effectUrl, data.soundUrl)
                        giftPlayDialog.show()
                    }
                }
                dialog.show()
            } else {
                toast("加载中...")
            }
        }
        binding.remember.setOnCheckedChangeListener { buttonView, isChecked ->
        }
        binding.hearts.onShakeClick {
            // Release builds point at the production heart-draw domain and every other environment
            // at the test domain. The same domain is logged with an https prefix and passed with a
            // trailing slash.
            val domain = if (App.env == Env.Release) {
                Const.BASE_APP_HEART_DRAW
            } else {
                Const.TEST_BASE_APP_HEART_DRAW
            }
            val source = TokenUtils.buildSource(
                Env.toEnum(App.env),
                BuildHelper(
                    BuildConfig.VERSION_NAME,
                    BuildConfig.VERSION_CODE,
                    "",
                    "",
                    ""
                ),
                QuDaoHelper()
            )
            viewModel.addBehavior(
                id = aiDetails?.id ?: 0,
                stayDuration = "other",
                actionType = BehaviorType.USER_CLICK.value,
                page = "聊天页",
                actionDesc = BehaviorTrigger.CHAT_HEART_DRAW_CLICK.desc,
                actionInfo = BehaviorTrigger.CHAT_HEART_DRAW_CLICK.value,
                illustratedInfo = "https://$domain",
                sourcePage = "聊天页",
                extInfo = ""
            )
            val intent = Intent(MainChatActivity@ this, MainActivity::class.java)
            intent.putExtra(
                Const.KEY_HEART_DRAW_SOURCE,
                source
            )
            intent.putExtra("url", "$domain/")
            intent.putExtra(Const.KEY_UMENG_ACTION_KEY, "$AentoValue${aiDetails?.aiName ?: ""}")
            intent.putExtra(Const.KEY_UMENG_ACTION_VALUE, "$domain/")
            startActivity(intent)
        }
        binding.more.onShakeClick {
            BottomSheetTransform.apply(binding.bottomAppBells) { isShown ->
                if (isShown) {
                    binding.bell.setImageResource(R.drawable.ic_chat_bells_paac)
                } else {
                    binding.bell.setImageResource(R.drawable.ic_chat_bells_notify)
                }
            }
        }
        binding.bell.onShakeClick {
            // The voice sheet is offered only for the "minimaxSoundVoiceApi" voice API, and only
            // once an audio URL is set. Other APIs show the agreement dialog instead.
            if (aiDetails?.api == "minimaxSoundVoiceApi") {
                if (currentAudioUrl != null) {
                    BottomSheetTransform.apply(binding.bottomAppBell) { isShown ->
                        if (isShown) {
                            binding.bell.setImageResource(R.drawable.ic_chat_bells_paac)
                        } else {
                            binding.bell.setImageResource(R.drawable.ic_chat_bells_notify)
                        }
                    }
                }
            } else {
                AgreementDialog(this).show()
            }
        }
    }

    /**
     * Does nothing if no stage matches the current intimacy. From stage 3 up, a gift whose id
     * already appears in givenAdUnlockGifts is given as a normal gift instead of through the
     * ad-unlock call.
     */
    fun onGiftUnlocked(data: GiftData, dialog: Dialog, index: String) {
        val givenAdUnlockGifts = SharedPrefsUtils.getString("givenAdUnlockGifts", "")
        val stage: StagesData = IntimacyStages.getCurrentStage(
            intimacyValue = aiDetails?.intimacyValue ?: 0
        ) ?: return
        if (stage.id.toInt() <= 2 || !givenAdUnlockGifts.contains(data.id.toString())) {
            viewModel.giveAdUnlockGifts(data.id.toString())
            dialog.dismiss()
            // The play dialog opens only when both the AI id and the intimacy value are present.
            // The picker is dismissed either way.
            aiDetails?.id?.let {
                aiDetails?.intimacyValue?.let { it1 ->
                    ChatBgPlayGiftDialog(
                        context = this,
                        chatId = it,
                        intimacyValue = it1,
                        api = aiDetails?.api ?: "",
                        giftData = data
                    ).show()
                }
            }
        } else {
            viewModel.giveGift(
                GiveGiftRequest(
                    chatId = chatId.toIntOrNull() ?: 0,
                    giftId = data.id.toString(),
                    api = aiDetails?.api ?: "",
                    usedChanceNumber = 0,
                    intimacyValue = aiDetails?.intimacyValue ?: 0
                )
            )
            SharedPrefsUtils.putBoolean2(
                this,
                "gift_unlock_${index}_${data.id}",
                true
            )
        }
    }

    /**
     * The background is loaded with caching off, so a changed image URL always shows the current
     * picture.
     */
    private fun resumePendingChat(bgUrl: String?) {
        GlideUtils.loadOriginal(
            activity = this,
            url = bgUrl,
            imageView = binding.chatRoot,
            isCache = false
        )
        AgreementDialog(this).show()
    }

    private fun updateChatHeader() {
        GlideUtils.loadThumbnail(this, aiDetails?.avatar, binding.headImg)
        GlideUtils.loadDrawableFromRes(this, R.drawable.ic_model_btn, binding.changeModel)
        binding.name.text = aiDetails?.aiName
        if (!TextUtils.isEmpty(aiDetails?.bgImg)) {
            resumePendingChat(aiDetails?.bgImg)
        }
        // Gender 0 shows the boy icon. Any other value, including a missing one, shows the girl
        // icon.
        if (aiDetails?.gender == 0) {
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        } else {
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        binding.hotNum.text = "${aiDetails?.intimacyValue} 心动值"
    }

    private val adsViewModel: AdsViewModel by lazy {
        (application as App).getViewModelProvider()[AdsViewModel::class.java]
    }

    /**
     * Runs only once both the unlock data and a stage for the current intimacy exist. Otherwise it
     * returns without doing anything.
     */
    fun unlockGifts() {
        val chatModeUnlockData: ChatModeUnlockData = chatModeUnlockData ?: return
        val givenAdUnlockGifts = SharedPrefsUtils.getString("givenAdUnlockGifts", "")
        val stage: StagesData = IntimacyStages.getCurrentStage(
            intimacyValue = aiDetails?.intimacyValue ?: 0
        ) ?: return

        if (stage.id.toInt() <= 2) {
            // Gives one gift per remaining chance, so 0 gives none and 2 gives the gifts at
            // indices 0 and 1. The index must stay within the signal list (gender 0) or give.list
            // (any other gender).
            for (index in 0 until chatModeUnlockData.give.currentChanceNumber) {
                val intimacyGift: GiftData = if (aiDetails?.gender == 0) {
                    chatModeUnlockData.signal[index]
                } else {
                    chatModeUnlockData.give.list[index]
                }

                viewModel.giveGift(
                    request = GiveGiftRequest(
                        chatId = chatId.toIntOrNull() ?: 0,
                        giftId = intimacyGift.id.toString(),
                        api = aiDetails?.api.orEmpty(),
                        usedChanceNumber = 0,
                        intimacyValue = aiDetails?.intimacyValue ?: 0
                    )
                )
            }
        } else {
            // From stage 3 up, one reward ad is requested for each gift that has an image, has no
            // unlock flag, and is not in givenAdUnlockGifts. The ad result is not used here.
            chatModeUnlockData.give.list.forEachIndexed { index, it ->
                if (!TextUtils.isEmpty(it.image)
                    && !SharedPrefsUtils.getBoolean2(
                        this@MainChatActivity,
                        "gift_unlock_${index}_${it.id}",
                        false
                    ) && !givenAdUnlockGifts.contains(it.id.toString())
                ) {
                    val token = UuidGenerator.generateHexToken()
                    val callback = GiftUnlockAdCallback(
                        token = token,
                        activity = this@MainChatActivity,
                        data = it,
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value,
                        loadingDialog = loadingDialog,
                        onCallback = { isClick ->
                        }
                    )
                    AdManager.showRewardAd(
                        this@MainChatActivity,
                        callback,
                        false
                    )
                }
            }
        }
    }

    /**
     * The config is cached per AI under "aiGiftCache-<id>". A null id gives the key
     * "aiGiftCache-null", and a null config is stored as the JSON text "null".
     */
    fun cacheGiftConfig() {
        val gson = Gson()
        val json = gson.toJson(giftConfig)
        SharedPrefsUtils.putString2(
            this@MainChatActivity,
            "aiGiftCache-${aiDetails?.id}",
            json
        )
    }

    /**
     * The dialog is built and shown only on the first call. Later calls leave the stored instance
     * untouched, and mode changes arrive through setData from the unlock observer.
     */
    private fun showChangeClothesDialog() {
        if (changeModelDialog == null) {
            changeModelDialog = ChangeModelDialog(
                context = this@MainChatActivity
            ).also { dialog ->
                dialog.setData(chatModeUnlockData)
                dialog.setOnFunctionClickListener { index, networkUrl, localImgUrl, isDynamic ->
                }
                dialog.setOnConfirmClickListener { index, networkUrl, localImgUrl, isDynamic ->
                    viewModel.saveChatMode(chatId.toIntOrNull() ?: 0, index)
                }
                dialog.show()
            }
        }
    }
}
