package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdDisplayHelper
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.adapter.chat.InspirationSuggestionAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel

/**
 * AI 对话主界面
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    val logTag: String = "MainChatActivity"

    companion object

    private var chatId: String = ""

    private var bgUrl: String = ""


    private var bottomLayout: RelativeLayout? = null


    private var unlockDialog: UnlockDialog? = null

    private var adapter: MainChatAdapter? = null

    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    private var giftConfig: GiftConfigData? = null


    private var chatModeUnlockData: ChatModeUnlockData? = null

    private var inspirationAdapter: InspirationSuggestionAdapter? = null

    override fun initData() {
        super.initData()
        // If the extra is missing, getStringExtra returns null and toString() turns it into the
        // text "null", so chatId is never a Kotlin null.
        chatId = intent.getStringExtra("aiAdConfigId").toString()


        // 初始化 RecyclerView
        adapter = MainChatAdapter(this, 1)
        val layoutManager = LinearLayoutManager(this@MainChatActivity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // 设置窗口 Insets 监听
        val defaultBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val defaultTopMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
            applyInsets(this, defaultBottomMargin, defaultTopMargin, v, insets)
        }


        viewModel.loadAiAdConfig(chatId)


        inspirationAdapter = InspirationSuggestionAdapter { inspiredText: String ->
            onTextSent(this@MainChatActivity, inspiredText);
        }
        val llm = LinearLayoutManager(
            this@MainChatActivity,
            LinearLayoutManager.VERTICAL,
            false
        )

        binding.inspirationRecyclerView.layoutManager = llm
        binding.inspirationRecyclerView.adapter = inspirationAdapter


        // 设置字体
        FontHelper.applyFont(binding.hotNum)
        FontHelper.applyFont(binding.messageInput)
        viewModel.loadGiftConfig()
    }


    override fun initObserver() {
        super.initObserver()

        // 监听 AI 详情加载结果
        viewModel.aiDetails.observe(this@MainChatActivity, Observer<AIDetailsData?> {
            // Every observer below that uses !! requires a non-null value; a posted null throws
            // NullPointerException on the main thread.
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
            onAiHistoryLoaded(this@MainChatActivity, it!!)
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

        // This observer and the dress-change one pass the value on unchecked, so any null check is
        // left to the handler.
        viewModel.albumList.observe(this@MainChatActivity, Observer { onPrivateAlbumLoaded(this@MainChatActivity, it) })

        // 监听穿戴更换
        viewModel.dressChange.observe(this@MainChatActivity, Observer { onDressChanged(this@MainChatActivity, it) })


        viewModel.dressSaveResult.observe(this@MainChatActivity, Observer<Boolean?> {
            onAdUnlockResult(this@MainChatActivity, it!!)
        })

        viewModel.haremJoinResult.observe(this@MainChatActivity, Observer<String?> {
            onHaremJoinResult(this@MainChatActivity, it!!)
        })

        // 监听检查加入后宫
        viewModel.haremCheckJoin.observe(this@MainChatActivity, Observer<HaremCheckJoinData?> {
            onHaremCheckJoinResult(this@MainChatActivity, it!!)
        })

        viewModel.haremExpand.observe(this@MainChatActivity, Observer<HaremExpandData?> {
            onHaremExpanded(this@MainChatActivity, it!!)
        })


        // 监听灵感回复结果
        viewModel.chatInspire.observe(this@MainChatActivity, Observer {
            onInspireRepliesResult(this@MainChatActivity, it!!)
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


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1001 is also used for the storage permission below; the two arrive through
        // different callbacks, so they do not collide. Only a successful payment closes and drops
        // the purchase dialog.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 支付成功，更新状态
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRequests()
        clearPendingDialogs()
        // Dismisses only a dialog that is still on screen; the reference is dropped either way so
        // the destroyed activity is not held.
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // A denial or a cancelled request, which gives an empty grantResults, both show the
            // toast and keep bottomLayout for a later attempt.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新尝试保存图片
                bottomLayout?.let { onSendMessageClick(it) }
                // Cleared after the retry so a later grant does not send again from the same view.
                bottomLayout = null
            } else {
                ToastUtil.showTopToast("需要存储权限才能保存图片")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty bgUrl means there is nothing to resume.
        if (bgUrl.isNotEmpty()) {
            resumePendingChat(bgUrl)
        }
    }

    override fun onStop() {
        super.onStop()
        // Dialogs and requests are dropped on every stop; onDestroy repeats the same calls, so
        // both must tolerate running twice.
        clearPendingDialogs()
        cancelRequests()
    }


    fun cacheGiftConfig() {
        // Does nothing until a gift config has been received. The config is stored under the key
        // from getAiDetailsKey().
        val config = giftConfig ?: return
        SharedPrefsUtils.putObject(this, getAiDetailsKey(), config)
        AppLogger.d(logTag, "saveGiftConfigToCache: ${config.gift.size}")
    }

    /**
     * 加入后宫
     */
    fun refreshHarem() {
        // The token is used only on the VIP path, where joining happens at once with no dialog or
        // ad; other users join with the groupId the dialog supplies.
        val adId = UuidGenerator.generateHexToken()
        if (App.isVip()) {
            viewModel.joinHarem(chatId, adId)
            return
        }
        val tipDialog2 = TipDialog2(this@MainChatActivity, "是否加入后宫", "完成观看任务，即可加入后宫")
        tipDialog2.setTipListener(object : TipDialog2.TipDialog2Listener {
            override fun onAdsComplete(groupId: String) {
                viewModel.joinHarem(chatId, groupId)
            }

            // The reward ad reports back to the dialog through lookAdsAdd, and the callback does
            // not check adSuccess before doing so.
            override fun onSure(groupId: String) {
                // 展示广告
                AdDisplayHelper.showRewardAd(
                    this@MainChatActivity, AdJoinCallback(
                        groupId, adsViewModel, AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.getValue(),
                        loadingDialog
                    ) { adSuccess: Boolean -> tipDialog2.lookAdsAdd() }, false
                )
            }

            // Closing the dialog still requests an interstitial, passing the VIP flag so
            // AdDisplayHelper can treat VIP users differently.
            override fun close() {
                AdDisplayHelper.showInterstitialAd(
                    this@MainChatActivity,
                    AdCloseCallback(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.getValue()
                    ), App.isVip()
                )
            }

            override fun onAdLoaded(vipAdsLayout: FrameLayout?) {
                AdDisplayHelper.showAdInLayout(
                    this@MainChatActivity,
                    vipAdsLayout!!,
                    AdLayoutCallback(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.getValue()),
                    App.isVip()
                )
            }
        })
        tipDialog2.show()
    }
}
