/*
 * Shows a list of characters for the sleep feature and unlocks each one's content through a
 * reward-ad dialog, then offers that content as text the user can have read aloud. initData
 * attaches the adapter and requests the list, which the sleepListResult observer loads. Tapping an
 * item stores its id in currentSelectedAiId and opens showUnlockTip, which calls unlockSleep
 * either directly or after the ads. The sleepUnlockResult observer pairs that id with the unlocked
 * data in showSleepDialog, and there a content tap requests speech that the ttsResult observer
 * plays through the single player in mpSound. Error code 609 leads to the insufficient-amount
 * dialog, then to the purchase dialog, then to VipPayActivity with request code 1001.
 */
package com.garnolio.fj.ui.activity.role

import adinfo.AdEcpmInfo
import app.ads.AdManager
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.coin.CurrencyPackageBean
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.harem.HaremSleepListData
import com.garnolio.fj.data.model.remote.harem.HaremSleepUnlockData
import com.garnolio.fj.databinding.ActivitySleepBinding
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.adapter.role.SleepAdapter
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.harem.SleepDialog
import com.garnolio.fj.viewmodel.harem.HaremViewModel
import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask

class SleepActivity : BaseActivity<ActivitySleepBinding, HaremViewModel>() {

    private val TAG = "SleepActivity"
    /**
     * Lazily fetched shared ads view model, handed to every reward, native and interstitial ad
     * call on this screen.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }

    /**
     * Unlock id whose speech was last requested or is playing. It is cleared on completion, on
     * player error, on a failed data source and on a user stop, and the toggle in showSleepDialog
     * compares against it.
     */
    private var playingId: String? = null
    /**
     * Kept so a second showPurchaseDialog call while it is open does nothing, and so
     * onActivityResult can close it after a payment.
     */
    private var purchaseDialog: PurchaseCurrencyDialog? = null
    /**
     * At most one player exists: every new speech result calls releasePlayer before building
     * another.
     */
    private var mpSound: MediaPlayer? = null
    private var adapter: SleepAdapter? = null
    /**
     * Written on item click and read later by the sleepUnlockResult observer. If two items are
     * tapped before an unlock result arrives, the later id is used.
     */
    private var currentSelectedAiId = ""

    override fun getViewBinding(): ActivitySleepBinding {
        return ActivitySleepBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener {
            finish()
        }
        adapter?.setOnItemClickListener(object : SleepAdapter.SleepItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: HaremSleepListData) {
                // The id is stored before the unlock flow starts because the unlock result is
                // handled in an observer that receives no item.
                currentSelectedAiId = data.aiId.toString()
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SLEEP_EVENT.value,
                    "other",
                    "userClick",
                    "哄睡页",
                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                    "点击哄睡图标-${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )
                showUnlockTip(data.aiId.toString(), data.aiName.toString())
            }
        })
    }

    override fun initData() {
        super.initData()

        setupWindowInsetsForTopBar()
        // The observer below uses safe calls on adapter, so a list delivered while adapter is
        // still null is dropped. The adapter is therefore attached before loadSleepList is
        // requested.
        adapter = SleepAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        viewModel.loadSleepList()

        viewModel.addBehavior(
            BehaviorTrigger.AI_SLEEP_EVENT.value,
            "other",
            "userInto",
            "哄睡页",
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            "哄睡页展示",
            "启动页",
            ""
        )

        FontHelper.applyToTextView(binding.adContainer, 2)
    }

    override fun initObserver() {
        super.initObserver()

        // Each result replaces all items and redraws the whole list rather than diffing.
        viewModel.sleepListResult.observe(this) { sleepList ->
            adapter?.updateItems(sleepList)
            adapter?.notifyDataSetChanged()
        }

        viewModel.sleepUnlockResult.observe(this) { sleepUnlock ->
            showSleepDialog(sleepUnlock, currentSelectedAiId)
        }

        // Dismisses the loading dialog shown in onContentSelected. The previous player is released
        // first so two audio streams never overlap. An empty fileUrl plays nothing.
        viewModel.ttsResult.observe(this) { ttsData: ChatTtsData ->
            loadingDialog.dismiss()
            //播放音频
            releasePlayer()
            if (!TextUtils.isEmpty(ttsData.fileUrl)) {
                // Listeners are attached before prepareAsync, so playback starts only once
                // asynchronous preparation finishes.
                mpSound = MediaPlayer().also { mediaPlayer ->
                    mediaPlayer.setOnPreparedListener {
                        mediaPlayer.start()
                    }
                    mediaPlayer.setOnCompletionListener { // 播放完成
                        playingId = null
                    }
                    mediaPlayer.setOnErrorListener { mp, what, extra -> // 播放错误
                        playingId = null
                        // Returning false tells MediaPlayer the error was not handled, so it also
                        // calls the completion listener, which clears playingId again.
                        false
                    }
                }
                try {
                    mpSound?.setDataSource(ttsData.fileUrl)
                    mpSound?.prepareAsync()
                } catch (e: Exception) {
                    // An address the player cannot open leaves nothing to play.
                    AppLogger.e(TAG, "play tts failed: ${e.message}")
                    playingId = null
                    releasePlayer()
                    ToastUtil.showTopToast("语音播放失败，请稍后重试")
                }
            }
        }

        viewModel.apiException.observe(this) { exception: ApiException ->
            Log.d(TAG, "apiException: $exception")

            dismissLoadingDialog()
            // 609 is the only code that opens the insufficient-amount dialog. Every other code
            // only closes the loading dialog.
            if (exception.code == 609) {
                showInsufficientDialog()
            }
        }
    }

    private fun showUnlockTip(aiId: String, aiName: String) {
        // Number of ads passed to the tip dialog, taken from the HAREM_SLEEP unlock config. It
        // falls back to 1 when there is no config or no count.
        val adCount: Int = AppDataManager.getUnlockConfigByCode("HAREM_SLEEP")?.adCount ?: 1
        val dialog = TipDialog2(
            this,
            "是否让她哄睡",
            "完成观看任务，即可开始哄睡",
            adCount
        )
        dialog.tipListener = object : TipDialog2.TipDialog2Listener {
            override fun onSure(value: String) {
                // Ad-free users skip the ads and unlock at once with the value the dialog hands to
                // onSure.
                if (App.isAdFree()) {
                    viewModel.unlockSleep(aiId, value)
                    dialog.dismiss()
                    return
                }
                // The reward callback only logs success and reports the watched ad through
                // dialog.lookAdsAdd. The unlock request itself is sent later from onAdsComplete,
                // when the dialog calls it.
                AdManager.showRewardAd(
                    this@SleepActivity,
                    object : RewardAdTask(
                        adsViewModel,
                        AdTrigger.AI_SLEEP_UNLOCK.value,
                        value,
                        false,
                        0,
                        loadingDialog,
                        { _ ->
                            viewModel.addBehavior(
                                BehaviorTrigger.AI_SLEEP_EVENT.value,
                                "other",
                                "other",
                                "哄睡页",
                                BehaviorTrigger.AI_SLEEP_EVENT.desc,
                                BehaviorTrigger.AI_SLEEP_EVENT.desc,
                                "哄睡解锁成功-${aiId}-${aiName}",
                                "启动页",
                                ""
                            )
                            dialog.lookAdsAdd()
                        }
                    ) {
                        override fun onAdClose(adInfo: AdEcpmInfo?, extra: String?) {
                            // The base handler runs first so its own close handling, including
                            // isRewardArrived, is done before the check below.
                            super.onAdClose(adInfo, extra)
                            // Without a reward the ad was closed early, which is the failed unlock.
                            if (!isRewardArrived) {
                                this@SleepActivity.viewModel.addBehavior(
                                    BehaviorTrigger.AI_SLEEP_EVENT.value,
                                    "other",
                                    "other",
                                    "哄睡页",
                                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                                    "哄睡解锁失败-${aiId}-${aiName}",
                                    "启动页",
                                    ""
                                )
                            }
                        }
                    },
                    false
                )
            }

            override fun onAdsComplete(adsIds: String) {
                // Unlocks with the ad ids the dialog collected. The result arrives through
                // sleepUnlockResult, which opens showSleepDialog.
                viewModel.unlockSleep(aiId, adsIds)
            }

            override fun onAdLoaded(adContainer: FrameLayout?) {
                // The non-null assertion throws if the dialog ever reports a null container.
                AdManager.showNativeAd(
                    this@SleepActivity,
                    adContainer!!,
                    NativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isAdFree()
                )
            }

            override fun close() {
                // Closing the tip dialog requests an interstitial and passes the ad-free flag
                // along with it.
                AdManager.showIntersAd(
                    this@SleepActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isAdFree()
                )
            }
        }
        dialog.show()
        // The display event is logged after show, so it is recorded only once the dialog has been
        // shown.
        viewModel.addBehavior(
            BehaviorTrigger.AI_SLEEP_EVENT.value,
            "other",
            "userInto",
            "哄睡页",
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            "哄睡解锁弹窗展示-${aiId}-${aiName}",
            "启动页",
            ""
        )
    }

    private fun showSleepDialog(unlock: HaremSleepUnlockData, aiId: String) {
        val sleepDialog = SleepDialog(this@SleepActivity, unlock)
        sleepDialog.tipListener = object : SleepDialog.PlayListener {
            override fun onContentSelected(text: String?) {
                AppLogger.d(TAG, "playVioce: $text")

                //播放音频
                val thisPlayingId = unlock.id.toString()
                // Play/stop toggle keyed by the unlock id, not by the text. While this unlock's
                // audio is playing, a tap on any content in the dialog stops it. While audio is
                // still preparing, isPlaying is false, so a tap sends another speech request.
                if (mpSound?.isPlaying == true && playingId == thisPlayingId) {
                    // 停止播放
                    releasePlayer()
                    playingId = null
                } else {
                    playingId = thisPlayingId
                    // 开始播放
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_SLEEP_EVENT.value,
                        "other",
                        "userClick",
                        "哄睡页",
                        BehaviorTrigger.AI_SLEEP_EVENT.desc,
                        BehaviorTrigger.AI_SLEEP_EVENT.desc,
                        "哄睡点击朗读-${aiId}-${unlock.aiName}",
                        "启动页",
                        ""
                    )
                    // Stays up until the ttsResult observer or the apiException observer dismisses
                    // it.
                    loadingDialog.show()
                    viewModel.requestTts(aiId, text.toString(), thisPlayingId, "2")
                }
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@SleepActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isAdFree()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SLEEP_EVENT.value,
                    "other",
                    "userClose",
                    "哄睡页",
                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                    BehaviorTrigger.AI_SLEEP_EVENT.desc,
                    "哄睡文本关闭-${aiId}-${unlock.aiName}",
                    "启动页",
                    ""
                )
                // Closing the dialog stops and frees the player so speech does not continue after
                // the text is gone.
                releasePlayer()
            }
        }
        sleepDialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_SLEEP_EVENT.value,
            "other",
            "userInto",
            "哄睡页",
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            BehaviorTrigger.AI_SLEEP_EVENT.desc,
            "哄睡文本弹窗展示-${aiId}-${unlock.aiName}",
            "启动页",
            ""
        )
    }

    private fun showInsufficientDialog() {
        // Confirming leads to the currency purchase dialog. The native ad and the close
        // interstitial follow the same pattern as the tip dialog.
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun onConfirm() {
                showPurchaseDialog()
            }

            override fun onNativeAdViewReady(adContainer: FrameLayout?) {
                AdManager.showNativeAd(
                    this@SleepActivity,
                    adContainer!!,
                    NativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isAdFree()
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@SleepActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isAdFree()
                )
            }
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the request started in onPriceClick. Only a successful result closes the
        // purchase dialog and clears the reference, so the next showPurchaseDialog call builds a
        // fresh one.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showTopToast("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseDialog?.dismiss()
            purchaseDialog = null
        }
    }

    private fun showPurchaseDialog() {
        // Stops a second purchase dialog from stacking on one that is already visible.
        if (purchaseDialog != null && purchaseDialog?.isShowing == true) {
            return
        }
        purchaseDialog = PurchaseCurrencyDialog(this)
        purchaseDialog?.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@SleepActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isAdFree()
                )
            }

            override fun onPriceClick(bean: CurrencyPackageBean?) {
                val intent = Intent(this@SleepActivity, VipPayActivity::class.java)
                // With a null bean, null.toString() sends the text "null" for priceId and price,
                // and the title becomes "0心动币".
                intent.putExtra("priceId", bean?.idText.toString())
                intent.putExtra("price", bean?.priceText.toString())
                intent.putExtra("title", "${bean?.coinText ?: "0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                startActivityForResult(intent, 1001)
            }

            override fun onItemClick(bean: CurrencyPackageBean?) {
            }
        }
        purchaseDialog?.show()
    }

    private fun releasePlayer() {
        // stop is called only while playing, then reset and release free the native player.
        // Calling this with no player just leaves mpSound null.
        mpSound?.let {
            if (it.isPlaying) it.stop()
            it.reset()
            it.release()
        }
        mpSound = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player so audio cannot keep playing after the activity is gone.
        releasePlayer()
    }
}
