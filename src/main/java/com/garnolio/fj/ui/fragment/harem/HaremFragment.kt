/*
 * Runs a page that shows a background video from the app's assets, pages of harem slots with dot
 * indicators, and three buttons that log a behavior event and then expand the palace, open a role
 * picker, or start SleepActivity. initData builds the pager before it asks the view model for the
 * overview, and the overviewResult and expandResult observers push slots into the adapter and
 * rebuild the dots only when the page count changes. Joining and expanding call the view model at
 * once when App.isAdFree() is true; otherwise they show a TipDialog2 whose onAdsComplete callback
 * makes the same call after a reward ad. The player is created on start or when the page becomes
 * visible, and released on stop, on hide and when the view is destroyed.
 */
package com.garnolio.fj.ui.fragment.harem

import ad.splash.AdShowAction
import adcallback.AdUnlockDialogTask
import ad.splash.NativeAdDelegate
import app.ads.AdManager
import app.ads.UuidGenerator
import adprovider.AdProviderApi
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.ExoPlayer
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.common.utils.VideoPlayerHelper
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.databinding.FragmentHaremBinding
import com.garnolio.fj.ui.activity.role.SleepActivity
import com.garnolio.fj.ui.adapter.harem.HaremPagerAdapter
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.harem.AddRoleToHaremDialog
import com.garnolio.fj.viewmodel.harem.HaremViewModel

/**
 * 后宫页
 *
 * - 背景视频播放
 * - 宫殿分页与指示器
 * - 入宫（选中角色，看广告解锁后加入后宫）
 * - 扩建宫殿（看广告解锁）
 */
class HaremFragment : BaseFragment<FragmentHaremBinding, HaremViewModel>() {

    /**
     * Set only in setupPager, so setupPager must have run before any observer below gets a value,
     * because those observers read this field without a check.
     */
    private lateinit var pagerAdapter: HaremPagerAdapter
    /**
     * Once a playback error sets this to true, playBackgroundVideo never creates a player again
     * for this fragment instance, since onDestroyView does not reset it.
     */
    private var videoError = false
    /**
     * Null means no player is live; releasePlayer sets it back to null, which lets the next
     * playBackgroundVideo call build a fresh one.
     */
    private var player: ExoPlayer? = null
    /**
     * Page count the dots were last built for; onDestroyView resets it to 0 so a recreated view
     * rebuilds its dots even when the count is unchanged.
     */
    private var indicatorCount = 0
    /**
     * Shared ad view model, handed to every ad callback object created in this fragment.
     */
    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(
        inflater: android.view.LayoutInflater,
        parent: android.view.ViewGroup?
    ): FragmentHaremBinding {
        return FragmentHaremBinding.inflate(inflater, parent, false)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.addPalaceButton.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击扩建按钮",
                "启动页",
                ""
            )
            showExpandDialog()
        }
        binding.addRoleButton.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击入宫按钮",
                "启动页",
                ""
            )
            // The picker dialog is not opened here: the loaded list comes back through the
            // intimacyList observer, which builds and shows it. Gender falls back to 0 when none
            // is stored.
            viewModel.loadIntimacyList("", SharedPrefsUtils.getInt2(mContext, "GENDER", 0))
        }
        binding.sleepButton.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击哄睡按钮",
                "启动页",
                ""
            )
            val context = requireActivity()
            context.startActivity(Intent(context, SleepActivity::class.java))
        }
    }

    override fun initData() {
        super.initData()
        // The pager must exist before loadOverview, because the overview observer writes slots
        // straight into pagerAdapter.
        playBackgroundVideo()
        setupPager()
        viewModel.loadOverview()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            "userInto",
            "后宫页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            "后宫页面展示",
            "启动页",
            ""
        )
        FontHelper.applyStyle(binding.title, 2)
    }

    override fun initObserver() {
        super.initObserver()
        // A null result replaces the slots with an empty list; the success toast is still shown in
        // that case.
        viewModel.expandResult.observe(viewLifecycleOwner) { data ->
            pagerAdapter.setSlots(data?.slots ?: emptyList())
            val count = pagerAdapter.getPageCount()
            // buildIndicators always marks the first dot as selected, so rebuilding with an
            // unchanged count would move the highlight off the page the user is on; for example,
            // when a result keeps 2 pages while page 2 is showing, skipping the rebuild keeps the
            // second dot selected.
            if (indicatorCount != count) {
                indicatorCount = count
                buildIndicators(count)
            }
            ToastUtil.showTopToast("宫殿扩建成功")
        }
        viewModel.overviewResult.observe(viewLifecycleOwner) { data ->
            AppLogger.logInfo("HaremFragment", "haremOverviewResult: $data")
            pagerAdapter.setSlots(data?.slots ?: emptyList())
            val count = pagerAdapter.getPageCount()
            if (indicatorCount != count) {
                indicatorCount = count
                buildIndicators(count)
            }
        }
        // Each emission builds and shows a new picker dialog; a null list opens it empty.
        viewModel.intimacyList.observe(viewLifecycleOwner) { list ->
            AppLogger.logInfo("HaremFragment", "intimacyListResult: $list")
            val dialog = AddRoleToHaremDialog(mContext, list ?: emptyList())
            dialog.tipListener = (object : AddRoleToHaremDialog.ItemClickListener {
                override fun onItemClick(view: View?, position: Int, data: AIDetailsData?) {
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_HAREM_EVENT.value,
                        "other",
                        "userClick",
                        "后宫页",
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        "入宫-选中角色-${data?.id}-${data?.aiName}",
                        "启动页",
                        ""
                    )
                    // data?.id.toString() turns a null data or id into the text "null", and that
                    // text is passed on as the id.
                    joinHarem(data?.id.toString(), dialog)
                }
            })
            dialog.show()
            viewModel.addBehavior(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userInto",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "入宫-选角展示",
                "启动页",
                ""
            )
        }
        // Reloading the overview makes the new member show up through the overviewResult observer,
        // which refreshes slots and dots.
        viewModel.joinResult.observe(viewLifecycleOwner) { data ->
            AppLogger.logInfo("HaremFragment", "haremJoinResult: $data")
            viewModel.addBehavior(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "other",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "入宫-解锁成功",
                "启动页",
                ""
            )
            viewModel.loadOverview()
            ToastUtil.showTopToast("加入后宫成功")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
        indicatorCount = 0
    }

    private fun setupPager() {
        // The adapter starts with no slots and is filled by the overview and expand observers.
        pagerAdapter = HaremPagerAdapter(mContext, emptyList(), 6)
        binding.viewPager.adapter = pagerAdapter
        // Keeps one page on each side of the current page built, so a neighbouring page is ready
        // while the user swipes.
        binding.viewPager.offscreenPageLimit = 1
        // With state saving off, a recreated pager starts at page 0, which matches buildIndicators
        // selecting the first dot.
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }
        })
    }

    /**
     * The groupId created here is used only on the ad-free path; in the dialog path the callbacks
     * receive their own groupId parameter from TipDialog2, which shadows this one.
     */
    private fun joinHarem(aiId: String, dialog: AddRoleToHaremDialog) {
        val groupId = UuidGenerator.generateHexToken()
        // Ad-free users join at once and the role picker closes, with no TipDialog2 and no ad.
        if (App.isAdFree()) {
            viewModel.joinHarem(aiId, groupId)
            dialog.dismiss()
            return
        }
        val tipDialog2 = TipDialog2(
            mContext, "是否加入后宫", "完成观看任务，即可加入后宫"
        )
        tipDialog2.tipListener = (object : TipDialog2.TipDialog2Listener {
            // Logging for failure happens in onAdClose, and the rewardCallback only calls
            // tipDialog2.lookAdsAdd(); the actual join is made later in onAdsComplete. The cast to
            // BaseActivity throws if the host activity is of any other type.
            override fun onSure(groupId: String) {
                AdManager.showRewardAd(
                    requireActivity(),
                    object : AdUnlockDialogTask(
                        adsViewModel, AdTrigger.AI_ADD_HAREM_UNLOCK.value,
                        groupId, false, 0,
                        loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                        rewardCallback = { tipDialog2.lookAdsAdd() }
                    ) {
                        // 广告关闭时未达成解锁则上报失败
                        override fun onAdClose(provider: AdProviderApi?, adCode: String?) {
                            // The base close handling runs first, so the reward check below sees
                            // the state the base class leaves.
                            super.onAdClose(provider, adCode)
                            // Only a close without a reward is reported as a failed unlock. The
                            // success path is handled by rewardCallback.
                            if (!isRewardArrived()) {
                                this@HaremFragment.viewModel.addBehavior(
                                    BehaviorTrigger.AI_HAREM_EVENT.value,
                                    "other",
                                    "other",
                                    "后宫页",
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    "入宫-解锁失败",
                                    "启动页",
                                    ""
                                )
                            }
                        }
                    },
                    false
                )
            }

            // Joins with the group id TipDialog2 passes in and closes the role picker; the
            // joinResult observer then reloads the overview.
            override fun onAdsComplete(groupId: String) {
                viewModel.joinHarem(aiId, groupId)
                dialog.dismiss()
            }

            // The !! throws if TipDialog2 hands over a null layout.
            override fun onAdLoaded(adLayout: FrameLayout?) {
                AdManager.showNativeAd(
                    requireActivity(), adLayout!!,
                    object : NativeAdDelegate(
                        adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isAdFree()
                )
            }

            // Closing the tip dialog asks for an interstitial ad, passes the current ad-free flag
            // through to AdManager, and then logs the close.
            override fun close() {
                AdManager.showInterstitialAd(
                    requireActivity(),
                    object : AdShowAction(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {},
                    App.isAdFree()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HAREM_EVENT.value,
                    "other",
                    "userClose",
                    "后宫页",
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    "入宫-关闭",
                    "启动页",
                    ""
                )
            }
        })
        // The dialog is shown before its display event is logged.
        tipDialog2.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            "userInto",
            "后宫页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            "入宫-展示",
            "启动页",
            ""
        )
    }

    private fun playBackgroundVideo() {
        // The guard makes repeated calls from initData, onStart and visibility changes do nothing
        // while a player exists or after an error.
        if (player == null && !videoError) {
            // The error callback may run after the view is gone, so it only touches binding when
            // view is not null.
            val requested = VideoPlayerHelper.createAssetPlayer(
                context = mContext,
                assetUrl = VIDEO_URL,
                onError = { error ->
                    AppLogger.logError("HaremFragment", "Video playback error: ${error.message}")
                    videoError = true
                    releasePlayer()
                    // 视图可能已销毁，需判空
                    if (view != null) {
                        binding.videoView.visibility = View.GONE
                    }
                }
            )
            // A refused player only hides the video view and does not set videoError, so the next
            // onStart or visibility change tries again.
            if (requested == null) {
                AppLogger.logError("HaremFragment", "背景视频降级：播放器创建被拒")
                binding.videoView.visibility = View.GONE
                return
            }
            player = requested
            binding.videoView.player = player
        }
    }

    private fun releasePlayer() {
        // Releasing and nulling the field lets playBackgroundVideo build a new player next time;
        // the view check below guards calls made after the view is destroyed.
        VideoPlayerHelper.releasePlayer(player)
        player = null
        // 视图可能已销毁，解绑前判空
        if (view != null) {
            binding.videoView.player = null
        }
    }

    /**
     * Paired with onStop, so the video plays only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        playBackgroundVideo()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    /**
     * Hiding the fragment frees the player and showing it builds a new one, so a hidden page does
     * not keep decoding video.
     */
    override fun onFragmentVisibilityChanged(isVisible: Boolean) {
        super.onFragmentVisibilityChanged(isVisible)
        if (isVisible) {
            playBackgroundVideo()
        } else {
            releasePlayer()
        }
    }

    private fun buildIndicators(count: Int) {
        // Old dots are always cleared first; with 0 or 1 page no dots are added, so a single page
        // shows no indicator.
        binding.indicatorLayout.removeAllViews()
        if (count <= 1) return
        // For example, with count 3 this adds three square dots sized by dp_8 with dp_4 side
        // margins, and only the first uses the selected shape.
        for (i in 0 until count) {
            val dot = ImageView(mContext).apply {
                val size = this@HaremFragment.resources.getDimensionPixelSize(R.dimen.dp_8)
                val margin = this@HaremFragment.resources.getDimensionPixelSize(R.dimen.dp_4)
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    setMargins(margin, 0, margin, 0)
                }
                setImageResource(if (i == 0) R.drawable.shape_indicator_selected else R.drawable.shape_indicator_normal)
            }
            binding.indicatorLayout.addView(dot)
        }
    }

    private fun updateIndicators(currentPosition: Int) {
        // The cast assumes the layout holds only the dots from buildIndicators. With no dots the
        // loop does nothing, and a position with no matching dot leaves every dot in the normal
        // state.
        for (i in 0 until binding.indicatorLayout.childCount) {
            val dot = binding.indicatorLayout.getChildAt(i) as ImageView
            dot.setImageResource(if (i == currentPosition) R.drawable.shape_indicator_selected else R.drawable.shape_indicator_normal)
        }
    }

    private fun showExpandDialog() {
        val groupId = UuidGenerator.generateHexToken()
        // Ad-free users expand at once; the result arrives through the expandResult observer.
        if (App.isAdFree()) {
            viewModel.loadExpand(groupId)
            return
        }
        val config = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
        // The required ad count comes from the HAREM_EXPAND unlock config and defaults to 1 when
        // the config or its adCount is null; TipDialog2 receives it as its count.
        val count = config?.adCount ?: 1
        val tipDialog2 = TipDialog2(mContext, "是否增加宫殿", "完成视频任务，即可扩建宫殿", count)
        tipDialog2.tipListener = (object : TipDialog2.TipDialog2Listener {
            // Unlike the join flow, both the click on the watch button and the reward are logged
            // here before tipDialog2.lookAdsAdd() runs.
            override fun onSure(groupId: String) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HAREM_EVENT.value,
                    "other",
                    "userClick",
                    "后宫页",
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    "扩建宫殿-点击观看广告",
                    "启动页",
                    ""
                )
                AdManager.showRewardAd(
                    requireActivity(),
                    object : AdUnlockDialogTask(
                        adsViewModel, AdTrigger.AI_ADD_PALACE_UNLOCK.value,
                        groupId, false, 0,
                        loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                        rewardCallback = {
                            viewModel.addBehavior(
                                BehaviorTrigger.AI_HAREM_EVENT.value,
                                "other",
                                "other",
                                "后宫页",
                                BehaviorTrigger.AI_HAREM_EVENT.desc,
                                BehaviorTrigger.AI_HAREM_EVENT.desc,
                                "扩建宫殿-解锁成功",
                                "启动页",
                                ""
                            )
                            tipDialog2.lookAdsAdd()
                        }
                    ) {
                        // 广告关闭时未达成解锁则上报失败
                        override fun onAdClose(provider: AdProviderApi?, adCode: String?) {
                            super.onAdClose(provider, adCode)
                            if (!isRewardArrived()) {
                                this@HaremFragment.viewModel.addBehavior(
                                    BehaviorTrigger.AI_HAREM_EVENT.value,
                                    "other",
                                    "other",
                                    "后宫页",
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    "扩建宫殿-解锁失败",
                                    "启动页",
                                    ""
                                )
                            }
                        }
                    },
                    false
                )
            }

            override fun onAdsComplete(groupId: String) {
                // The expand request uses the group id from TipDialog2, not the one created at the
                // top of this method.
                viewModel.loadExpand(groupId)
            }

            override fun onAdLoaded(adLayout: FrameLayout?) {
                // The !! throws if the dialog passes a null layout.
                AdManager.showNativeAd(
                    requireActivity(), adLayout!!,
                    object : NativeAdDelegate(
                        adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isAdFree()
                )
            }

            override fun close() {
                AdManager.showInterstitialAd(
                    requireActivity(),
                    object : AdShowAction(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {},
                    App.isAdFree()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HAREM_EVENT.value,
                    "other",
                    "userClose",
                    "后宫页",
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    "扩建宫殿-点击关闭",
                    "启动页",
                    ""
                )
            }
        })
        tipDialog2.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            "userInto",
            "后宫页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            "扩建宫殿弹窗展示",
            "启动页",
            ""
        )
    }

    companion object {
        /**
         * The asset URI scheme points the player at a file packaged in the app's assets.
         */
        const val VIDEO_URL = "asset:///bg_harem_video.mp4"
    }
}
