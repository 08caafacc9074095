package com.garnolio.fj.ui.activity.chat

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog
import com.garnolio.fj.ui.dialog.chat.ChatInteractionDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object

    private val logTag = "MainChatActivity"
    private var unlockDialog: UnlockDialog? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var aiDetails: AIDetailsData? = null
    private var giftConfig: GiftConfigData? = null
    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var chatId: String = ""

    // --- UI 逻辑 ---

    fun captureView(view: View): Bitmap? {
        // A view that hasn't been laid out yet has zero size, and createBitmap would throw, so
        // this returns null instead.
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun showChangeClothesDialog() {
        // VIP users skip the ad dialog and go straight to loading the private album for chatId.
        if (!App.isVip()) {
            var dialog: TipDialog2? = null
            // Needs one ad when there's no DRESS_CHANGE config or it has no adCount.
            val adsNum = AppDataManager.getUnlockConfigByCode("DRESS_CHANGE")?.adCount ?: 1
            dialog = TipDialog2(
                this@MainChatActivity,
                "是否进行更衣",
                "完成观看任务，即可进行更衣",
                adsNum
            )
            dialog.tipListener = object : TipDialog2.TipDialog2Listener {

                override fun onAdLoaded(container: FrameLayout?) {
                    AdManager.showBannerAd(
                        this@MainChatActivity,
                        container!!,
                        ChatPreloadAdsTaskA(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        isAdsClosed = App.isVip()
                    )
                }

                override fun onSure(groupId: String) {
                    AdManager.showRewardAd(
                        this@MainChatActivity,
                        task = ChatUnlockAdsTask(
                            groupId,
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value,
                            loadingDialog,
                            onResult = { success ->
                                dialog?.lookAdsAdd()
                            }
                        ),
                        isAdsClosed = false
                    )
                }

                override fun onAdsComplete(groupId: String) {
                    // Unlocking happens only here, once the dialog reports that all required ads
                    // are done.
                    viewModel.unlockDress(getAdConfigId(), groupId)
                }

                override fun close() {
                    AdManager.showInterstitial(
                        this@MainChatActivity,
                        ChatFetchAdsTaskA(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        isAdsClosed = App.isVip()
                    )
                }
            }
            dialog?.show()
        } else {
            viewModel.loadPrivateAlbumList(chatId)
        }
    }

    fun reloadChatData() {
        // Uses id 0 until aiDetails has loaded.
        val id = aiDetails?.id ?: 0
        val gender = SharedPrefsUtils.getInt2(this, "GENDER", 0)
        // Gender 0 picks the punishM list and any other value picks punishF.
        val data = if (gender == 0) {
            giftConfig?.punishM
        } else {
            giftConfig?.punishF
        }
        val dialog = ChatInteractionDialog(this, gender, id.toString(), data)
        dialog.setGiftClickListener { giftData ->
            handleGiftInteraction(gender, id, dialog, giftData)
        }
        dialog.show()
    }

    // 处理点击生成图片
    fun onSendMessageClick(view: View) {
        var bmp = captureView(view)
        if (bmp == null) {
            ToastUtil.showTopToast("布局尚未完成绘制")
        } else {
            // The millisecond timestamp keeps each saved file name different.
            if (saveBitmapToGallery(bmp, "love_record_${System.currentTimeMillis()}")) {
                ToastUtil.showTopToast("图片已保存到相册")

            } else {
                ToastUtil.showTopToast("保存失败，请重试")
            }
        }
    }

    fun showChangeModelDialog(chatModeUnlockData: ChatModeUnlockData) {
        // Each call creates a new dialog and replaces the one kept in this field.
        changeModelDialog = ChangeModelDialog(this, chatModeUnlockData)
        changeModelDialog?.tipListener = object : ChangeModelDialog.ModeChangeListener {
            override fun onModeSaved(modelType: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "模式点击保存-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (modelType) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                // An ad config id that isn't numeric is saved as mode id 0.
                viewModel.saveChatMode(getAdConfigId().toIntOrNull() ?: 0, modelType)
            }

            override fun onModeSelected(modelType: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "点击未解锁模式-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (modelType) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                // This logs a second event for the same selection, then refreshes intimacy for the
                // chosen mode.
                viewModel.addBehavior(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "更换模式-${aiDetails?.id}-${aiDetails?.aiName}-${
                        when (modelType) {
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> {
                                ""
                            }
                        }
                    }",
                    "首页", ""
                )
                refreshIntimacy(modelType)
            }

            override fun close() {
                AdManager.showInterstitial(
                    this@MainChatActivity,
                    ChatFetchAdsTaskB(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    ),
                    isAdsClosed = App.isVip()
                )
            }
        }
        changeModelDialog?.show()
        // This logs the dialog display after show() has been called.
        viewModel.addBehavior(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "更换模式弹窗展示-${aiDetails?.id}-${aiDetails?.aiName}",
            "首页", ""
        )
    }

    /**
     * Saves the bitmap as a PNG in the shared image collection and returns false if the row can't
     * be created or any step throws; the error is logged under logTag.
     */
    fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): Boolean {
        return try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.png")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android Q and above the new entry stays pending, so other apps don't see
                    // a half-written file until the flag is cleared below.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/LoveRecord"
                    )
                }
            }
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            ) ?: return false

            contentResolver.openOutputStream(uri)?.use {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing first means the update only resets IS_PENDING to 0 and doesn't send the
                // name, type or path columns again.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            }
            true
        } catch (e: Exception) {
            Log.e(logTag, "saveBitmapToGallery error", e)
            false
        }
    }

}
