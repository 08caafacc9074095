package com.garnolio.fj.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import ads.AdDisplayHelper
import app.ads.UuidGenerator
import com.google.android.exoplayer2.ExoPlayer
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.databinding.ActivityMainChatBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.RankingActivity
import com.garnolio.fj.ui.activity.role.ChangeNameActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter
import com.garnolio.fj.ui.adapter.chat.MainChatAdapter.PlayTipType
import com.garnolio.fj.ui.dialog.chat.ChangeClothesDialog
import com.garnolio.fj.ui.dialog.home.UnlockDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.chat.ChatViewModel
import java.io.Serializable

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    var giftConfig: GiftConfigData? = null
    /**
     * The view model is scoped to this activity and is created on first access.
     */
    val adsViewModel by lazy { ViewModelProvider(this)[AdsViewModel::class.java] }
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var draftText: String
    var chatModeUnlockData: ChatModeUnlockData? = null
    var adapter: MainChatAdapter? = null
    var messageListRequest: MessageListRequest? = null
    var aiDetails: AIDetailsData? = null
    var unlockDialog: UnlockDialog? = null
    var exoPlayer: ExoPlayer? = null
    var changeClothesDialog: ChangeClothesDialog? = null
    var mediaPlayer: MediaPlayer? = null
    val tag: String

    companion object {
        const val REQUEST_CODE = 1001
    }

    override fun initClick() {
        super.initClick()

        binding.back.setOnClickListener(this::onBackClick)
        // The listener is attached only if the adapter already exists when initClick runs;
        // otherwise no item callbacks are ever delivered.
        adapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onIntimacyClick() {
                super.onIntimacyClick()

                // Renaming requires intimacy stage index 2 or higher. aiDetails and its
                // intimacyValue must be loaded before this tap, because the !! throws on null.
                if (IntimacyStages.getStageIndex(aiDetails?.intimacyValue!!) < 2) {
                    ToastUtil.showTopToast("亲密度不够哦")
                    return
                }

                // A null aiName or avatar is simply left out of the intent, since putExtraPairs
                // skips null values.
                val params = arrayOf(
                    "aiAdConfigId" to adConfigId,
                    "aiAdConfigName" to aiDetails?.aiName,
                    "aiAdConfigImg" to aiDetails?.avatar
                )

                startActivity(
                    Intent(
                        this@MainChatActivity,
                        ChangeNameActivity::class.java
                    ).putExtraPairs(*params)
                )
            }

            override fun onPlayTipClick(type: PlayTipType, data: MessageListRequest?) {

                when (type) {
                    PlayTipType.INTIMATE_SCENE -> {
                        val params = arrayOf(
                            "extra_go_to_square" to true
                        )

                        startActivity(
                            Intent(
                                this@MainChatActivity,
                                MainActivity::class.java
                            ).putExtraPairs(*params)
                        )
                    }

                    PlayTipType.OUTFIT_CHANGE -> {

                        refreshChat()
                    }

                    PlayTipType.PUNISHMENT_GAME -> {

                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天栏惩罚游戏-${aiDetails?.id}-${aiDetails?.aiName}",
                            "首页",
                            ""
                        )
                        refreshChat2()
                    }

                    PlayTipType.INTIMACY -> {

                        // A fresh token is generated for each ad. The same token goes to the ad
                        // callback and to boostIntimacyByAd, which ties the intimacy boost to this
                        // particular ad view.
                        val adId = UuidGenerator.generateHexToken()

                        AdDisplayHelper.showRewardAd(
                            this@MainChatActivity,
                            AdUnlockCallback(
                                adId,
                                adsViewModel,
                                AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                                loadingDialog,
                                {
                                    viewModel.boostIntimacyByAd(adConfigId, adId)
                                }),
                            false
                        )
                    }

                    PlayTipType.HAREM -> {

                        viewModel.addBehavior(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天添加后宫-${aiDetails?.id}-${aiDetails?.aiName}",
                            "首页",
                            ""
                        )

                        // Only an explicit false starts the join check. A null joinedHarem, for
                        // example before details load, shows the already-joined toast.
                        if (aiDetails?.joinedHarem == false) {
                            viewModel.checkHaremJoin(adConfigId)
                        } else {
                            ToastUtil.showTopToast("已在后宫中")
                        }
                    }

                    PlayTipType.PHOTO -> {
                        startActivity(Intent(this@MainChatActivity, GroupPhotoActivity::class.java))
                    }

                    PlayTipType.RANKING -> {
                        startActivity(
                            Intent(this@MainChatActivity, RankingActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to adConfigId
                            )
                        )
                    }

                    PlayTipType.PRIVATE_ALBUM -> {
                        // The album and moments entries open the same activity and differ only in
                        // tab position, 2 versus 3.
                        startActivity(
                            Intent(this@MainChatActivity, RoleCenterActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to adConfigId,
                                "extra_tab_position" to 2
                            )
                        )
                    }

                    PlayTipType.LOVE_RECORD -> {
                        openLoveRecord()
                    }

                    PlayTipType.MOMENTS -> {
                        startActivity(
                            Intent(this@MainChatActivity, RoleCenterActivity::class.java).putExtraPairs(
                                "aiAdConfigId" to adConfigId,
                                "extra_tab_position" to 3
                            )
                        )
                    }

                    else -> {}
                }
            }

            override fun onPlayVoice(position: Int, data: MessageListRequest?) {
                // The message id is the key that identifies which voice clip is active. A null or
                // empty id ignores the tap.
                val videoUrl = data?.msgId
                if (videoUrl.isNullOrEmpty()) return

                val player = mediaPlayer
                // A new voice is requested when nothing is playing, the player is idle, or a
                // different message was tapped. Only a tap on the message that is currently
                // playing falls through to stop it.
                if (player == null || !player.isPlaying || this@MainChatActivity.videoUrl != videoUrl) {
                    this@MainChatActivity.videoUrl = videoUrl
                    loadingDialog.show()
                    // A null content is sent as the literal text "null", because toString on a
                    // null receiver returns that string.
                    viewModel.requestVoice(adConfigId, data?.content.toString(), videoUrl)
                    return
                }

                // Tapping the message that is playing stops it
                stopVoice()
                // Clearing the key makes the next tap on this same message request the voice again
                // instead of stopping it.
                this@MainChatActivity.videoUrl = null
                // The whole list is redrawn so that no row keeps showing a playing state.
                adapter?.notifyDataSetChanged()
            }

            override fun onItemClick(view: View, position: Int, data: MessageListRequest?) {}
        })

        binding.headImgCard.setOnClickListener(this::onHeadImgClick)
        binding.root.setOnClickListener(this::onActionClick)

        binding.exclusiveIdentity.setOnClickListener(this::onAiAdClick)
        binding.addHarem.setOnClickListener(this::onTopAddClick)
        binding.menu.setOnClickListener(this::toggleLayoutVisibility)
        binding.messageInput.setOnEditorActionListener(this::onEditorAction)
        binding.inspiration.setOnClickListener(this::toggleMorePanel)
        binding.moreMenu.setOnClickListener(this::onMoreClick)
        binding.ivGift.setOnClickListener(this::onGiftButtonClick)
        binding.punishmentGame.setOnClickListener(this::onPunishmentClick)
        binding.groupPhoto.setOnClickListener(this::openGroupPhoto)
        binding.loveRecord.setOnClickListener(this::onLoveRecordClick)
        binding.album.setOnClickListener(this::onRoleCenterClick)
        binding.intimacyScene.setOnClickListener(this::openSquare)
        binding.ranking.setOnClickListener(this::onRankingClick)
        binding.changeModel.setOnClickListener(this::onChangeModeClick)
        binding.changeModel2.setOnClickListener(this::onChangeModelClick)
        binding.lookAds.setOnClickListener(this::onUpIntimacyClick)
        binding.punishmentGameBottom.setOnClickListener(this::onPunishmentGameClick)
        binding.friendBottom.setOnClickListener(this::onFriendCircleClick)
        binding.albumBottom.setOnClickListener(this::onAlbumClick)
        binding.groupPhotoBottom.setOnClickListener(this::onGroupPhotoBottomClick)
        binding.addHaremBottom.setOnClickListener(this::onJoinHaremClick)
        binding.changeClothesBottom.setOnClickListener(this::onChangeClothesClick)
        binding.shareBottom.setOnClickListener(this::shareChat)
        binding.reportBottom.setOnClickListener(this::onOpenProfileClick)
        binding.intimacyLayout.setOnClickListener(this::showIntimacyExplanation)
    }

    // Copies each pair into the intent as an extra; values of other types are skipped
    private fun Intent.putExtraPairs(vararg pairs: Pair<String, Any?>): Intent {
        for ((key, value) in pairs) {
            // Branch order matters. String, the boxed numbers and Boolean are all Serializable, so
            // they must be matched before the Serializable branch to reach their typed putExtra
            // overloads. A null value matches no branch and adds no extra, so a key with a null
            // value is absent rather than stored as null.
            when (value) {
                is String -> putExtra(key, value)
                is Int -> putExtra(key, value)
                is Long -> putExtra(key, value)
                is Boolean -> putExtra(key, value)
                is Float -> putExtra(key, value)
                is Double -> putExtra(key, value)
                is Bundle -> putExtra(key, value)
                is Serializable -> putExtra(key, value)
            }
        }
        // The same intent is returned so the call can be chained inside startActivity.
        return this
    }

}
