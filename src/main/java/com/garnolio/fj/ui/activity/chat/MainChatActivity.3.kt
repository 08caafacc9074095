package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.ads.AdManager
import app.coin.CurrencyPackageBean
import com.google.android.exoplayer2.PlaybackException
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.AlbumListData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.DressChangeData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel

/**
 * 单聊页 Activity
 */
class MainChatActivity :
    BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private val logTag: String = javaClass.simpleName

    private var aiDetails: AIDetailsData? = null
    private lateinit var chatId: String
    private var currentAudioUrl: String? = null
    private var unlockDialog: UnlockDialog? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    private var giftConfig: GiftConfigData? = null
    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var characterInfo: String = ""

    /**
     * Builds the character profile text from the non-blank detail fields.
     */
    private fun onCharacterDetail(data: CharacterDetailData) {
        viewModel.loadAlbumList(1, 20, chatId)
        val lines = ArrayList<String>()
        data.height?.takeIf { it.isNotBlank() }?.let { lines.add("身高：$it cm") }
        data.age?.takeIf { it.isNotBlank() }?.let { lines.add("年龄：$it 岁") }
        // Blank or null measurements are dropped rather than left as gaps, e.g. bust "88", waist
        // "", hip "90" gives "88-90".
        val measurements = listOfNotNull(
            data.bust?.takeIf { it.isNotBlank() },
            data.waist?.takeIf { it.isNotBlank() },
            data.hip?.takeIf { it.isNotBlank() }
        )
        // With all three measurements blank, the line is left out entirely.
        if (measurements.isNotEmpty()) {
            lines.add("三围：" + measurements.joinToString("-"))
        }
        data.introduction?.takeIf { it.isNotBlank() }?.let { lines.add("简介：$it") }
        // If every field is blank, the profile text becomes an empty string.
        characterInfo = lines.joinToString("\n")
    }

    private fun onAddHaremClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.reportBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击顶部添加后宫-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        // Only an explicit false starts a join; null details fall through to the "already joined"
        // toast.
        if (aiDetails?.joinedHarem == false) {
            viewModel.joinHarem(chatId)
            return
        }
        ToastUtil.showToast("已在后宫中")
    }

    private fun showPurchaseCurrencyDialog() {
        // Stops a second dialog from stacking on top of a visible one; otherwise a fresh instance
        // replaces the old reference.
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.PurchaseDialogListener {
            override fun onPriceClick(bean: CurrencyPackageBean?) {
                val intent = Intent(this@MainChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", bean?.idText.toString())
                intent.putExtra("price", bean?.priceText.toString())
                // A missing coin amount shows as "0心动币".
                intent.putExtra("title", "${bean?.coinText ?: "0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                startActivityForResult(intent, 1001)
            }

            override fun close() {
                // Closing the purchase dialog shows an interstitial ad, and its close is reported
                // under this trigger.
                AdManager.showInterstitial(
                    this@MainChatActivity,
                    AdCloseCallback(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.getInterstitialAdUnit()
                )
            }

            override fun onItemClick(bean: CurrencyPackageBean?) {
            }
        })
        purchaseCurrencyDialog?.show()
    }

    private fun onMomentsClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.reportBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击底部朋友圈-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        val intent = Intent(this, RoleCenterActivity::class.java)
        intent.putExtra("aiAdConfigId", chatId)
        intent.putExtra("extra_tab_position", 3)
        startActivity(intent)
    }

    private fun onOptionClick(view: View) {
        handleOptionClick()
    }

    /**
     * Reports the unlock, remembers it locally and then sends the gift.
     */
    private fun onGiftUnlocked(gift: GiftData, aiId: Int, dialog: ChatGiftDialog, unlocked: Boolean) {
        val trigger = BehaviorTrigger.AI_GIFT_SHOW
        viewModel.reportBehavior(
            trigger.value, "other", "other", "单人聊天页", trigger.desc, trigger.desc,
            "解锁成功-${aiDetails?.id}-${aiDetails?.aiName}-${gift.giftName}", "首页", ""
        )
        // The flag is stored per character and gift, e.g. aiId 12 and gift id 5 give the key
        // "gift_unlock_12_5". It is written before sendGift runs and does not depend on that
        // call's result.
        SharedPrefsUtils.putBoolean(this, "gift_unlock_" + aiId + "_" + gift.id, true)
        sendGift(gift, dialog, aiId.toString())
    }

    private fun onPunishmentGameClick(view: View) {
        val trigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT
        viewModel.reportBehavior(
            trigger.value, "other", "userClick", "单人聊天页", trigger.desc, trigger.desc,
            "点击底部惩罚游戏-${aiDetails?.id}-${aiDetails?.aiName}", "首页", ""
        )
        showPunishmentGame()
    }

    private fun onPrivateAlbumList(list: List<AlbumListData>?) {
        Log.d(logTag, "privateAlbumListResult: $list")
        // Expects a non-null list; a null result throws NullPointerException here.
        showPrivateAlbum(list!!)
    }

    private fun onDressChanged(data: DressChangeData) {
        // TextUtils.isEmpty covers both null and "", so in either case the current background
        // stays.
        if (!TextUtils.isEmpty(data.dressBgUrl)) {
            loadDressBackground(data.dressBgUrl)
        }
    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer then calls its
     * OnCompletionListener; the failed URL is cleared first so it no longer counts as the current
     * clip.
     */
    private fun onAudioError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        currentAudioUrl = null
        return false
    }

    /**
     * Falls back to the static image when video playback fails.
     */
    private fun onVideoError(url: String?, error: PlaybackException) {
        AppLogger.e(logTag, "Video playback error: " + error.message)
        // The player is released before the views are swapped, so the image takes the player's
        // place.
        releaseVideoPlayer()
        binding.img.visibility = View.VISIBLE
        binding.playerView.visibility = View.GONE
        GlideUtils.loadImage(this, url, binding.img)
    }

}
