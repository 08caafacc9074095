package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.role.ChangeNameActivity
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.dialog.ArrearsNoticeDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import java.io.Serializable

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private val logTag: String = "MainChatActivity"

    private var unlockDialog: UnlockDialog? = null
    /**
     * lateinit: must be set before onAdUnlockResult or onAiAdClick reads it.
     */
    private lateinit var chatId: String

    private lateinit var bgUrl: String
    private var isSending = false

    private var adapter: MainChatAdapter? = null

    private var exoPlayer: ExoPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var currentAudioUrl: String? = null

    private var aiDetails: AIDetailsData? = null

    private var draftText: String = ""

    private var chatModeUnlockData: ChatModeUnlockData? = null

    // Shows the background: .mp4 plays in the video view, anything else loads as an image.
    private fun resumePendingChat(videoUrl: String?) {
        // A null URL becomes an empty string, which keeps bgUrl non-null and sends it down the
        // image branch, since it cannot end with ".mp4".
        val url = videoUrl ?: ""
        bgUrl = url
        if (url.endsWith(".mp4", true)) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            clearPendingDialogs()

            val player = ExoPlayerCacheUtil.createCachedPlayer(
                context = this,
                url = url,
                onError = { error ->
                    onPlayerError(this@MainChatActivity, url, error)
                }
            )
            // A null player means creation was refused. The background then falls back to a static
            // thumbnail of the same URL, so the screen is never left with both views hidden.
            if (player == null) {
                AppLogger.warn(logTag, "背景视频降级为静态图：播放器创建被拒")
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtils.loadThumbnail(this, url, binding.img)
            } else {
                exoPlayer = player
                binding.videoView.player = player
            }
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            clearPendingDialogs()
            GlideUtils.loadThumbnail(this, url, binding.img)
        }
    }

    private fun showArrearsNotice() {
        ArrearsNoticeDialog(this).apply {
            tipListener = object : ArrearsNoticeDialog.OnTipListener {
                override fun onUnlockClick(data: com.garnolio.fj.data.model.remote.user.UserInfoData?) {
                    // The notice is dismissed before ChargeActivity opens. The passed user data is
                    // not used.
                    this@apply.dismiss()
                    startActivity(Intent(this@MainChatActivity, com.garnolio.fj.ui.activity.charge.ChargeActivity::class.java))
                }
            }
        }.show()
    }

    private fun cancelRequests() {
        // stop() is only called while playing. reset() and release() then run in that order, and
        // clearing the field makes a second call a no-op.
        mediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }
        mediaPlayer = null
    }

    /**
     * These static handlers take the activity as an argument. Being inside the class, they can
     * reach its private members.
     */
    companion object {
        @JvmStatic
        fun onContentAdUnlockResult(activity: MainChatActivity, result: Boolean) {
            Log.d(activity.logTag, "contentAiAdUnlockDetailAddResult: $result")
            // A false result changes nothing, and the unlock dialog stays open.
            if (result) {
                ToastUtil.showTopToast("已成功解锁对话次数~")
                activity.viewModel.addBehavior(
                    eventTrigger = BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    module = "other",
                    action = "other",
                    eleName = "续费解锁弹窗",
                    desc = "解锁成功",
                    remark = "",
                    status = "",
                    fromPage = "首页",
                    jsonData = ""
                )
                activity.unlockDialog?.dismiss()
            }
        }

        @JvmStatic
        fun onHaremJoinResult(activity: MainChatActivity, result: String) {
            Log.d(activity.logTag, "haremJoinResult: $result")
            // This is marked joined whatever the result string holds. If aiDetails is null,
            // nothing is stored but the toast still shows.
            activity.aiDetails?.joinedHarem = true
            ToastUtil.showTopToast("加入成功")
        }

        @JvmStatic
        fun onLoveRecordClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                eventTrigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                module = "other",
                action = "userClick",
                eleName = "单人聊天页",
                desc = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                remark = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                status = "点击恋爱记录-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                fromPage = "首页",
                jsonData = ""
            )
            activity.showLoveRecordDialog()
        }

        @JvmStatic
        fun onChangeClothesClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                eventTrigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                module = "other",
                action = "userClick",
                eleName = "单人聊天页",
                desc = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                remark = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                status = "点击底部更衣-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                fromPage = "首页",
                jsonData = ""
            )
            activity.showChangeClothesDialog()
        }

        @JvmStatic
        fun onMoreClick(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                eventTrigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                module = "other",
                action = "userClick",
                eleName = "单人聊天页",
                desc = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                remark = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                status = "点击更多功能-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                fromPage = "首页",
                jsonData = ""
            )
            activity.resetInputPanel()
            activity.binding.inspiration.setImageResource(R.drawable.ic_more_send)
            activity.binding.inspirationLayout.visibility = View.GONE
            // This toggles the bottom menu, and the icon always matches the new state. The
            // inspiration panel and input panel are reset first, so only one panel is open at a
            // time.
            if (activity.binding.bottomMenu.visibility == View.GONE) {
                activity.binding.moreMenu.setImageResource(R.drawable.ic_show_menu)
                activity.binding.bottomMenu.visibility = View.VISIBLE
            } else {
                activity.binding.moreMenu.setImageResource(R.drawable.ic_square_add)
                activity.binding.bottomMenu.visibility = View.GONE
            }
        }

        @JvmStatic
        fun openSquare(activity: MainChatActivity, view: View) {
            activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                putExtra("extra_go_to_square", true)
            })
        }

        @JvmStatic
        fun openGroupPhoto(activity: MainChatActivity, view: View) {
            activity.viewModel.addBehavior(
                eventTrigger = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                module = "other",
                action = "userClick",
                eleName = "单人聊天页",
                desc = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                remark = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                status = "点击顶部合照-${activity.aiDetails?.id}-${activity.aiDetails?.aiName}",
                fromPage = "首页",
                jsonData = ""
            )
            activity.startActivity(Intent(activity, GroupPhotoActivity::class.java))
        }

        @JvmStatic
        fun onBackClick(activity: MainChatActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun onChatUnlockLevel(activity: MainChatActivity, level: Int) {
            activity.showChatUnlockTip(level)
        }

        @JvmStatic
        fun applyChatMode(activity: MainChatActivity, mode: ChatModeUnlockData) {
            activity.chatModeUnlockData = mode
            // The mode is stored even when currentMode is not 1, 2 or 3; any other value leaves
            // the current background untouched.
            mode.currentMode.let {
                when (it) {
                    // Mode 1 falls back to normalBgImg when dressBgUrl is null or empty.
                    1 -> if (!TextUtils.isEmpty(mode.dressBgUrl)) {
                        activity.resumePendingChat(mode.dressBgUrl)
                    } else {
                        activity.resumePendingChat(mode.normalBgImg)
                    }

                    2 -> activity.resumePendingChat(mode.loveBgImg)
                    3 -> activity.resumePendingChat(mode.unlimitedBgImg)
                }
            }
        }

        @JvmStatic
        fun onAdUnlockResult(activity: MainChatActivity, unlocked: Boolean) {
            // The dress data is reloaded whether or not the unlock succeeded. chatId is lateinit
            // and must be assigned first, or this throws.
            activity.viewModel.loadDressChange(activity.chatId)
        }

        @JvmStatic
        fun onAiAdClick(activity: MainChatActivity, view: View) {
            // The double-bang throws if aiDetails or its intimacyValue is still null, so this
            // click must only be reachable after details have loaded. Only stage index 2 or higher
            // opens ChangeNameActivity; lower stages just show a toast.
            if (IntimacyStages.getStageIndex(activity.aiDetails?.intimacyValue!!) >= 2) {
                val pairs = arrayOf<Pair<String, Any?>>(
                    "aiAdConfigId" to activity.chatId,
                    "aiAdConfigName" to activity.aiDetails?.aiName,
                    "aiAdConfigImg" to activity.aiDetails?.avatar
                )
                val intent = Intent(activity, ChangeNameActivity::class.java)
                // Null values are skipped and leave no extra.
                for ((key, value) in pairs) {
                    when (value) {
                        is String -> intent.putExtra(key, value)
                        is Int -> intent.putExtra(key, value)
                        is Long -> intent.putExtra(key, value)
                        is Boolean -> intent.putExtra(key, value)
                        is Float -> intent.putExtra(key, value)
                        is Double -> intent.putExtra(key, value)
                        is Bundle -> intent.putExtra(key, value)
                        is Serializable -> intent.putExtra(key, value)
                    }
                }
                activity.startActivity(intent)
            } else {
                ToastUtil.showTopToast("亲密度不够哦")
                return
            }
        }

        @JvmStatic
        fun onAudioCompleted(activity: MainChatActivity, player: MediaPlayer) {
            // Clearing the URL means no audio counts as current once playback has completed.
            activity.currentAudioUrl = null
        }
    }
}
