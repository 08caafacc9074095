package com.garnolio.fj.ui.activity.chat

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.dialog.chat.ChangeClothesDialog
import com.garnolio.fj.ui.dialog.chat.ChatInteractionDialog
import com.garnolio.fj.ui.dialog.chat.LoveRecordDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel

/**
 * 主聊天页面
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    /**
     * Reading this before it is assigned throws. The dress change save depends on it.
     */
    lateinit var chatId: String

    var chatModeUnlockData: ChatModeUnlockData? = null
    var aiDetails: AIDetailsData? = null

    private var unlockDialog: UnlockDialog? = null

    /** 换衣弹窗 */
    private var changeClothesDialog: ChangeClothesDialog? = null

    /** 礼物配置数据 */
    private var giftConfig: GiftConfigData? = null

    fun showLoveRecordDialog() {
        // A null permanent diamond flag counts as no permission.
        val permission = App.isEffectiveVipMember()
                || App.getAdConfig().hasPermanentDiamondMember == true
        val dialog = if (permission) {
            //拥有权限
            LoveRecordDialog(this, 1)
        } else {
            LoveRecordDialog(this)
        }
        dialog.setTipListener(object : LoveRecordDialog.LoveRecordTipListener {

            override fun success() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-${aiDetails?.id}-${aiDetails?.aiName}",
                    "首页",
                    ""
                )
            }

            override fun close() {
                AdManager.showInterstitialAd(
                    this@MainChatActivity,
                    adConfig = ChatFetchAdsTaskC(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    hasVipOrDiamondMember = App.isEffectiveVipMember()

                )
            }

            override fun share() {
                val shareText = buildString {
                    // Falls back to "AI" when the name is missing. The introduction is added on a
                    // new line only if it is non-empty.
                    append("快来和 ${aiDetails?.aiName ?: "AI"} 聊天吧！")
                    if (!TextUtils.isEmpty(aiDetails?.introduction)) {
                        append("\n" + aiDetails?.introduction)
                    }
                }
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(shareIntent, "分享到"))
            }

            override fun download(
                layout: RelativeLayout?
            ) {
                // A null layout does nothing.
                if (layout == null) return

                // From Android Q on, the save runs without checking the storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveViewToGallery(layout)
                    return
                }
                if (ContextCompat.checkSelfPermission(
                        this@MainChatActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@MainChatActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1001
                    )
                    // The layout is not saved while the permission request is pending. It is kept
                    // for later instead.
                    pendingShareLayout = layout
                    return
                }

                saveViewToGallery(layout)
            }

            override fun watchAd(groupId: String) {
                // The reward ad is requested regardless of VIP or diamond membership.
                AdManager.showRewardAd(
                    this@MainChatActivity,
                    adConfig = GroupUnlockAdTask(
                        groupId,
                        this@MainChatActivity,
                        adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,
                        getLoadingDialog()
                    ) {
                        // The count on the record dialog is raised only from the reward task's
                        // callback.
                        dialog.addNum()
                    },
                    hasVipOrDiamondMember = false
                )
            }


        })
        dialog.show()

        // The show event is logged every time the dialog is opened, after it is shown.
        viewModel.addBehavior(
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-${aiDetails?.id}-${aiDetails?.aiName}",
            "首页",
            ""
        )
    }

    /**
     * 解锁礼物
     */
    fun unlockGifts() {
        // Does nothing until the gift config has been set.
        val giftConfig = this.giftConfig ?: return

        // When details are not loaded, aiId falls back to 0, so the local unlock keys are built
        // with 0.
        val aiId = aiDetails?.id ?: 0
        val gender = SharedPrefsUtils.getInt(this, "GENDER", 0)

        val giftsFromSp =
            SharedPrefsUtils.getObjectOfClass(this, getGiftConfigKey(), GiftConfigData::class.java)
        val giftUnlockMap = giftsFromSp?.gift?.associate { it.id to it.lock } ?: emptyMap()
        val punishMUnlockMap = giftsFromSp?.punishM?.associate { it.id to it.lock } ?: emptyMap()
        val punishFUnlockMap = giftsFromSp?.punishF?.associate { it.id to it.lock } ?: emptyMap()

        // 普通礼物
        giftConfig.gift.forEach { gift ->
            val id = gift.id ?: return@forEach
            // Only an explicit false lock in the saved config counts as unlocked; an id missing
            // from the saved config, or a null lock, leaves the gift as it is.
            val spUnlock = giftUnlockMap[id] == false
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${aiId}_$id")
            // This only ever clears the lock on the in-memory config and never locks a gift again.
            if (spUnlock || localUnlock) gift.lock = false
        }

        // 惩罚礼物 M
        giftConfig.punishM.forEach { gift ->
            val id = gift.id ?: return@forEach
            val spUnlock = punishMUnlockMap[id] == false
            // Punish gift keys include gender, unlike normal gifts. For example gender 1, aiId 12,
            // id 3 gives "gift_unlock_1_12_3", while a normal gift uses "gift_unlock_12_3".
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${gender}_${aiId}_$id")
            if (spUnlock || localUnlock) gift.lock = false
        }

        // 惩罚礼物 F
        giftConfig.punishF.forEach { gift ->
            val id = gift.id ?: return@forEach
            val spUnlock = punishFUnlockMap[id] == false
            val localUnlock = SharedPrefsUtils.getBoolean(this, "gift_unlock_${gender}_${aiId}_$id")
            if (spUnlock || localUnlock) gift.lock = false
        }
    }

    /**
     * 显示换衣弹窗
     */
    fun showChangeClothesDialog(clothesList: List<AlbumListData>) {
        val dialog = ChangeClothesDialog(this, clothesList)
        // Kept in a field so the selection callback can dismiss this dialog.
        changeClothesDialog = dialog


        dialog.setTipListener(object : ChangeClothesDialog.TipListener {
            override fun onClothesSelected(clothes: AlbumListData) {

                // 更新图片
                GlideUtils.loadImage(this@MainChatActivity, clothes.imageUrl, binding.img)

                viewModel.saveDressChange(
                    chatId,
                    clothes.imageUrl.toString()
                )


                // Dismissed only after the image load and the dress change save have been started.
                changeClothesDialog?.dismiss()
            }

            override fun close() {
                AdManager.showInterstitialAd(
                    this@MainChatActivity,
                    adConfig = ClothesCloseAdTask(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    hasVipOrDiamondMember = App.isEffectiveVipMember()
                )
            }

            override fun showNativeAd(adContainer: FrameLayout?) {
                // Throws if the dialog passes a null container.
                AdManager.loadNativeAd(
                    this@MainChatActivity,
                    adContainer!!,
                    adConfig = ClothesTipAdTask(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    hasVipOrDiamondMember = App.isEffectiveVipMember()
                )
            }
        })

        dialog.show()
    }


    /**
     * 惩罚类礼物解锁回调
     */
    fun onPunishGiftUnlocked(
        gift: GiftData,
        dialog: Dialog,
        aiId: Int,
        gender: Int
    ) {
        // 更新惩罚礼物 M/F 数据
        val giftList: List<GiftData>? = if (gender == 0) {
            // Gender 0 selects punishM. Any other value selects punishF.
            giftConfig?.punishM
        } else {
            giftConfig?.punishF
        }
        // 更新内存
        giftList?.find { it.id == gift.id }?.lock = false
        // Persists the changed config so later unlockGifts calls read this unlock back from the
        // saved copy.
        saveGiftConfig()

        // 刷新 UI
        (dialog as? ChatInteractionDialog)?.refreshData()
    }


    companion object
}
