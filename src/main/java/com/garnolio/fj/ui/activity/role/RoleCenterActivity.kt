/*
 * Shows one role's detail screen: a header, an intimacy progress bar, four tabs, and actions to
 * start a chat, join or expand the harem, change identity, share, report and send feedback.
 * initData reads the "aiAdConfigId" extra and starts the view model loads, and initObserver turns
 * each LiveData result into view updates or the next step. For example, a chat tap runs
 * checkAiAdUnlocked, then either opens MainChatActivity or shows a reward ad whose unlock result
 * opens it. Gated actions call the view model directly when App.isLoggedIn() is true; otherwise
 * they go through a TipDialog2 whose onAdsComplete passes its groupId as the order number. Tabs
 * keep one fragment per position and swap them by show/hide in R.id.frame, and a requested moments
 * tab waits in pendingTab until the moments lock state arrives.
 */
package com.garnolio.fj.ui.activity.role

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.databinding.ActivityRoleCenterBinding
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.dialog.FeedbackDialog
import com.garnolio.fj.ui.dialog.RoleMoreDialog
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog
import com.garnolio.fj.ui.fragment.role.AlbumFragment
import com.garnolio.fj.ui.fragment.role.FriendFragment
import com.garnolio.fj.ui.fragment.role.InfoFragment
import com.garnolio.fj.ui.fragment.role.IntimacyFragment
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.role.RoleCenterViewModel
import app.ads.AdDisplayHelper
import app.ads.UuidGenerator
import java.io.Serializable

/**
 * 人物详情页 — AI角色中心
 */
class RoleCenterActivity : BaseActivity<ActivityRoleCenterBinding, RoleCenterViewModel>() {

    private val TAG = "RoleCenterActivity"
    /**
     * Key for every view model call and every extra passed on; it stays empty until initData reads
     * the intent, so no load may start before that.
     */
    private var aiAdConfigId: String = ""
    /**
     * Last details delivered by the aiDetails LiveData. It is null until the first load, which is
     * why behavior labels and share text use safe calls. joinedHarem is also set to true locally
     * after a join succeeds.
     */
    var aiDetails: AIDetailsData? = null

    // 朋友圈是否已解锁（true 表示已解锁，可直接访问）
    private var momentsUnlocked: Boolean = false

    // Tab 当前选中索引
    private var currentTab = -1
    // 待切换的目标 Tab（朋友圈数据加载后处理）
    private var pendingTab = -1

    // 广告 ViewModel
    private val adsViewModel: AdsViewModel by lazy {
        // One AdsViewModel shared through App, created on first use and handed to every ad task
        // and ad delegate below.
        App.getAdsViewModel()
    }

    /**
     * Static accessors let the listener and ad-task classes created by this screen reach its
     * private view models and id.
     */
    companion object {
        /**
         * Each tab value doubles as the key into the fragments map and, as a string, as the
         * fragment tag in R.id.frame.
         */
        const val TAB_INFO = 0      // 信息
        const val TAB_INTIMACY = 1  // 亲密度
        const val TAB_ALBUM = 2     // 相册
        const val TAB_FRIEND = 3    // 朋友圈
        /**
         * Intent extra for the first tab to show; when it is absent, initData falls back to
         * TAB_INFO.
         */
        const val EXTRA_TAB_POSITION = "extra_tab_position"

        /** The screen's view model, for the listener and ad-task classes beside this screen. */
        @JvmStatic
        fun viewModelOf(activity: RoleCenterActivity): RoleCenterViewModel = activity.getViewModel()

        /**
         * Reading this creates the shared AdsViewModel if no earlier caller has done so.
         */
        @JvmStatic
        fun getAdsViewModelOf(activity: RoleCenterActivity): AdsViewModel = activity.adsViewModel

        /** The role shown, as read from the "aiAdConfigId" extra. */
        @JvmStatic
        fun getAiAdConfigId(activity: RoleCenterActivity): String = activity.aiAdConfigId
    }

    override fun getViewBinding() = ActivityRoleCenterBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<RoleCenterViewModel> = RoleCenterViewModel::class.java


    /**
     * Most handlers first record a behavior event labelled with the id and role name, and only
     * then act.
     */
    override fun initClick() {
        super.initClick()

        // 返回
        binding.ivBack.setOnClickListener { finish() }

        // 更多按钮
        binding.tvMore.setOnClickListener {
            showMoreDialog()
        }

        // ★ 开始聊天
        binding.tvStartChat.setOnClickListener {
            // The click only starts the check; navigation happens in the
            // aiAdUnlockDetailIsUnlockedResult observer once the view model answers.
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击开始聊天-" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            getViewModel().recordAiAdClick(aiAdConfigId, "featured")
            getViewModel().checkAiAdUnlocked(aiAdConfigId)
        }

        // ★ 专属身份
        binding.ivAdConfig.setOnClickListener {
            AppLogger.d(TAG, "aiAdConfigId: $aiAdConfigId")
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击专属身份-" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            // The name and avatar are null while details have not loaded. A null value matches no
            // branch of the when below, so that extra is simply not added.
            val pairs = arrayOf<Pair<String, Any?>>(
                "aiAdConfigId" to aiAdConfigId,
                "aiAdConfigName" to aiDetails?.aiName,
                "aiAdConfigImg" to aiDetails?.avatar
            )
            val intent = Intent(this, ChangeNameActivity::class.java)
            // The when picks the putExtra overload for the value's runtime type; for example a
            // String name goes to the String overload.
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
            startActivity(intent)
        }

        // 加入后宫
        binding.tvJoinHarem.setOnClickListener {
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击加入后宫-" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            // checkHaremJoin runs only when the loaded details report joinedHarem == false; its
            // answer arrives in haremCheckJoinResult.
            if (aiDetails?.joinedHarem == false) {
                getViewModel().checkHaremJoin(aiAdConfigId)
            } else {
                ToastUtil.showTopToast("已在后宫中")
            }
        }

        // Tab-信息
        binding.tvInfoTab.setOnClickListener {
            // tabListener is told after the switch, so a listener sees currentTab already updated.
            switchTab(TAB_INFO)
            tabListener?.invoke(TAB_INFO)
        }

        // Tab-亲密度
        binding.tvIntimacyTab.setOnClickListener {
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "切换至亲密度-" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            switchTab(TAB_INTIMACY)
            tabListener?.invoke(TAB_INTIMACY)
        }

        // Tab-私密相册
        binding.tvPrivateAlbum.setOnClickListener {
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "切换至私密相册-" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            switchTab(TAB_ALBUM)
            tabListener?.invoke(TAB_ALBUM)
        }

        // 朋友圈 Tab（未解锁时弹出解锁弹窗，已解锁时切换 Tab）
        binding.tvFriendCircle.setOnClickListener {
            // The event is logged before the lock check; openFriendCircle then decides between the
            // unlock dialog and switching tabs.
            getViewModel().addBehavior(BehaviorTrigger.AI_FRIEND_EVENT.value, "other", "userClick", "人物详情页",
                BehaviorTrigger.AI_FRIEND_EVENT.desc, BehaviorTrigger.AI_FRIEND_EVENT.desc,
                "朋友圈带锁点击" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
            openFriendCircle()
        }

        // 亲密度说明
        binding.ivIntimacyExplain.setOnClickListener {
            // A fresh order number is made each time the dialog opens and handed to its listener.
            val outTradeNo = UuidGenerator.generateHexId()
            IntimacyExplanationDialog(this).apply {
                tipListener = RoleCenterIntimacyTipListener(this@RoleCenterActivity, outTradeNo)
                show()
            }
        }

        FontHelper.applyToTextView(binding.tvTitle, 2)
        FontHelper.applyToTextView(binding.tvTabInfo, 2)
        FontHelper.applyToTextView(binding.tvTabIntimacy, 2)
        FontHelper.applyToTextView(binding.tvTabAlbum, 2)
        FontHelper.applyToTextView(binding.tvTabFriend, 2)
    }

    /**
     * Order matters: aiAdConfigId must be read before any load, and the moments load starts before
     * the tab decision so its result can settle pendingTab.
     */
    override fun initData() {
        super.initData()

        setupWindowInsetsForTopBar()

        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()

        // 加载朋友圈数据判断是否锁定
        getViewModel().loadMoments(aiAdConfigId)


        // 获取初始Tab位置
        val tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, TAB_INFO)

        // 如果是朋友圈Tab，等待朋友圈数据加载完成后再切换（先加载数据判断是否锁定）
        if (tabPosition == TAB_FRIEND) {
            // The moments tab is not shown yet; the momentsGetResult observer either switches to
            // it or opens the unlock dialog, depending on the lock state.
            pendingTab = TAB_FRIEND
        } else {
            // 其他Tab直接切换
            switchTab(tabPosition)
        }

        // 加载角色详情
        getViewModel().loadAiAdConfig(aiAdConfigId)


        getViewModel().loadUserInfo()
    }

    override fun initObserver() {
        super.initObserver()

        // 人物详情加载成功
        getViewModel().aiDetails.observe(this) { details ->
            val intimacyConfigData = AppDataManager.getIntimacyConfigData()
            Log.d(TAG, "getAiAdConfigResult: $details-----$intimacyConfigData")
            aiDetails = details
            IntimacyStages.INSTANCE.getStageIndex(details.intimacyValue)
            binding.tvIntimacyLv.text = "LV." + IntimacyStages.INSTANCE.getCurrentStage(details.intimacyValue)?.name
            binding.tvNextLv.text = "LV." + IntimacyStages.INSTANCE.getNextStage(details.intimacyValue)?.name
            // The bar's maximum is the next stage's threshold. For a value of 120 with the next
            // threshold at 200 it shows 120/200. When there is no next stage, the max falls back
            // to the value itself, so the bar shows full.
            binding.progressIntimacy.max = IntimacyStages.INSTANCE.getNextStage(details.intimacyValue)?.threshold ?: details.intimacyValue
            binding.progressIntimacy.setProgress(details.intimacyValue, true)
            // updateHeader reads the field, so it must run after the assignment to aiDetails
            // above.
            updateHeader()
            // The stage index decides how many stage labels and connecting lines are highlighted.
            setIntimacyData(IntimacyStages.INSTANCE.getStageIndex(details.intimacyValue))
            getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "other", "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "人物详情页面展示-$aiAdConfigId-${aiDetails?.aiName}", "启动页", "")

        }

        // ★ 朋友圈 Tab 锁定状态
        getViewModel().momentsGetResult.observe(this) { moments ->
            Log.d(TAG, "momentsGetResult: $moments")
            // Cached so that openFriendCircle can decide on a tap without another request.
            momentsUnlocked = moments.unlocked
            // 更新锁定遮罩显示状态
            binding.layoutLockedMoments.visibility = if (!moments.unlocked) View.VISIBLE else View.GONE

            // 数据加载完成后处理待切换的Tab
            val targetTab = pendingTab
            pendingTab = -1
            if (targetTab >= 0) {
                if (moments.unlocked) {
                    // 已解锁，正常切换
                    switchTab(targetTab)
                    if (targetTab == TAB_FRIEND) {
                        tabListener?.invoke(TAB_FRIEND)
                    }
                } else {
                    // 未解锁，弹出解锁弹窗
                    unlockMoments()
                    // Tab 回退到信息页
                    if (currentTab < 0) {
                        switchTab(TAB_INFO)
                    }
                }
            }
        }

        // 朋友圈解锁结果
        getViewModel().momentsUnlockResult.observe(this) { success ->
            Log.d(TAG, "momentsUnlockResult: $success")
            // The moments are reloaded whatever the outcome, and the new lock state arrives
            // through momentsGetResult, which updates the overlay and momentsUnlocked.
            getViewModel().loadMoments(aiAdConfigId)
        }

        // 加入后宫成功
        getViewModel().haremJoinResult.observe(this) {
            ToastUtil.showTopToast("加入后宫成功")
            // Updating the local copy makes the next join tap show the "already joined" toast
            // without a new request.
            aiDetails?.joinedHarem = true
        }

        // 亲密度增加（广告观看）成功
        getViewModel().intimacyBoostByAdResult.observe(this) { result ->
            Log.d(TAG, "intimacyBoostByAdResult: $result")
            // Reloading the details refreshes the progress bar, the level texts and the stage
            // highlights through the aiDetails observer.
            getViewModel().loadAiAdConfig(aiAdConfigId)
        }

        // 检查后宫是否需要扩容
        getViewModel().haremCheckJoinResult.observe(this) { data ->
            if (data.needExpand) {
                showExpandHaremDialog()
            } else {
                joinHarem()
            }
        }

        // 后宫扩容成功
        getViewModel().haremExpandSuccess.observe(this) {
            ToastUtil.showTopToast("宫殿增加成功")
            joinHarem()
        }

        // 人物反馈提交结果
        getViewModel().aiFeedbackSubmitResult.observe(this) {
            ToastUtil.showTopToast("反馈成功")
        }

        // ★ 开始聊天 — 检查解锁状态
        getViewModel().aiAdUnlockDetailIsUnlockedResult.observe(this) { isUnlocked ->
            AppLogger.d(TAG, "aiAdUnlockDetailIsUnlockedResult: $isUnlocked")
            // The chat opens when the role is unlocked or when App.isLoggedIn() is true; otherwise
            // the reward-ad path runs.
            if (isUnlocked || App.isLoggedIn()) {
                // 已解锁（或免广告用户）→ 直接进入聊天
                val pairs = arrayOf<Pair<String, Any?>>("aiAdConfigId" to aiAdConfigId)
                val intent = Intent(this, MainChatActivity::class.java)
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
                startActivity(intent)

            } else {
                // 未解锁 → 看广告解锁
                unlockWithAd()
            }
        }

        // 内容解锁添加结果（解锁后进入聊天）
        getViewModel().aiAdUnlockDetailAddResult.observe(this) { success ->
            AppLogger.d(TAG, "contentAiAdUnlockDetailAddResult: $success")
            // Only success opens the chat; a failure is only logged and the user stays on this
            // screen.
            if (success) {
                val pairs = arrayOf<Pair<String, Any?>>("aiAdConfigId" to aiAdConfigId)
                val intent = Intent(this, MainChatActivity::class.java)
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
                startActivity(intent)
            }
        }
    }

    /**
     * 更新顶部信息（名称、背景图、性别图标）
     */
    private fun updateHeader() {
        // Gender 0 shows the boy icon. Any other value, and null details, fall through to the girl
        // icon.
        binding.tvTitle.text = aiDetails?.aiName
        // An empty or missing background URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(aiDetails?.bgImg)) {
            GlideUtils.loadImage(this, aiDetails?.bgImg, binding.bgImg)
        }
        if (aiDetails?.gender == 0) {
            binding.ivGender.setImageResource(R.drawable.ic_gender_boy)
            return
        }
        binding.ivGender.setImageResource(R.drawable.ic_gender_girl)
    }

    /**
     * 设置亲密度数据显示
     */
    fun setIntimacyData(position:Int){
        // Needs at least eight stages from the config; with fewer, or none, the labels and lines
        // are left as they were.
        AppLogger.d(TAG,"setIntimacyData: $position")
       val initData = AppDataManager.getIntimacyConfigData()
        val stages = initData?.stages
        if (stages == null || stages.size < 8){ return }else{
            AppLogger.d(TAG,"setIntimacyData111: $position")
            val texts = listOf(binding.tvStage1, binding.tvStage2, binding.tvStage3, binding.tvStage4, binding.tvStage5, binding.tvStage6, binding.tvStage7, binding.tvStage8)
            val lines = listOf(binding.tvLine1, binding.tvLine2, binding.tvLine3, binding.tvLine4, binding.tvLine5, binding.tvLine6, binding.tvLine7)
            AppLogger.d(TAG,"setIntimacyData222: $position")
            for (i in 0..7){
                texts[i].text = stages[i]?.name
            }
            val primaryWhite = ContextCompat.getColor(this, R.color.white)
            val primaryGray = ContextCompat.getColor(this, R.color.color_84)
            AppLogger.d(TAG,"setIntimacyData333: $position")
            // Label i turns white when i <= position. With position 2, labels 0 to 2 are white and
            // 3 to 7 are gray.
            for (i in 0..7){
                texts[i].setTextColor(if (i <= position) primaryWhite else primaryGray)
            }
            AppLogger.d(TAG,"setIntimacyData444: $position")
            val primaryBlue = Color.parseColor("#9FAAD5")
            val primaryCircle = ContextCompat.getColor(this, R.color.color_5)
            AppLogger.d(TAG,"setIntimacyData555: $position")
            for (i in 0..6){
                lines[i].setBackgroundColor(if (i < position) primaryBlue else primaryCircle)
            }
            AppLogger.d(TAG,"setIntimacyData666: $position")
        }

    }

    /**
     * ★ 解锁朋友圈
     * 免广告用户直接调用解锁接口，否则弹出观看广告的解锁弹窗
     */
    fun unlockMoments() {
        // 生成本次解锁的订单号
        val outTradeNo = UuidGenerator.generateHexId()

        // The generated order number is used only on this direct path; the ad path uses the
        // dialog's groupId instead.
        if (App.isLoggedIn()) {
            getViewModel().unlockMoments(aiAdConfigId, outTradeNo)
            return
        }
        // 弹出解锁弹窗，走广告流程
        val unlockConfigData = AppDataManager.getUnlockConfigByCode("MOMENTS")
        // When no MOMENTS config exists, the dialog asks for one ad.
        val  num = unlockConfigData?.adCount ?:1
        TipDialog2(this, "是否解锁朋友圈",
            "完成观看任务，即可解锁朋友圈", num).apply {
            tipListener = object : TipDialog2.TipDialog2Listener {
                override fun close() {
                    AdDisplayHelper.showInterstitialAd(this@RoleCenterActivity, RoleCenterAdInfoFirst(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isLoggedIn())
                }
                override fun onAdLoaded(adLayout: FrameLayout?) {
                    AdDisplayHelper.showNativeAd(this@RoleCenterActivity, adLayout!!, RoleCenterNativeAdDelegateSecond(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value), App.isLoggedIn())
                }

                override fun onSure(groupId: String) {
                    // The task's callback records the unlock event and calls lookAdsAdd; the
                    // unlock request itself comes from onAdsComplete.
                    AdDisplayHelper.showRewardAd(this@RoleCenterActivity, RoleCenterRewardAdTaskFriend(groupId, this@RoleCenterActivity, adsViewModel, AdTrigger.AI_ROLE_CENTER_FRIEND_UNLOCK.value, getLoadingDialog()){
                        getViewModel().addBehavior(BehaviorTrigger.AI_FRIEND_EVENT.value, "other", "userClick", "精选页",
                            BehaviorTrigger.AI_FRIEND_EVENT.desc, BehaviorTrigger.AI_FRIEND_EVENT.desc,
                            "朋友圈解锁成功" + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
                        lookAdsAdd()
                    }, false)

                }
                // groupId serves as the order number, and the result comes back through
                // momentsUnlockResult.
                override fun onAdsComplete(groupId: String) {
                    getViewModel().unlockMoments(aiAdConfigId, groupId)
                }
            }
            show()
        }
    }

    /**
     * ★ 开始聊天解锁
     * 免广告用户直接解锁，否则观看激励广告后解锁
     */
    private fun unlockWithAd() {
        // Logged-in users unlock with an empty order number. Either result arrives in
        // aiAdUnlockDetailAddResult, which opens the chat on success.
        if (App.isLoggedIn()) {
            getViewModel().unlockAiAdDetail(aiAdConfigId, "unlock", "", "featured")
            return
        }
        // 生成本次解锁的订单号
        val outTradeNo = UuidGenerator.generateHexId()
        // The same outTradeNo goes to the reward task and then to unlockAiAdDetail, which runs
        // when the task calls back.
        AdDisplayHelper.showRewardAd(this, RoleCenterRewardAdTaskWithArrival(outTradeNo, adsViewModel, AdTrigger.AI_SELECT_FIRST_UNLOCK.value, getLoadingDialog()){
            getViewModel().unlockAiAdDetail(aiAdConfigId, "unlock", outTradeNo, "featured")
        }, false)
    }

    /**
     * Tab 切换
     */
    fun switchTab(position: Int) {
        // The event is recorded on every call, even when the tab is already shown, and any
        // position other than the first three is labelled as moments.
        getViewModel().addBehavior(BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "人物详情页",
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            (when (position) {
                TAB_INFO -> "切换至信息-"
                TAB_INTIMACY -> "切换至亲密度-"
                TAB_ALBUM -> "切换至私密相册-"
                else -> "切换至朋友圈-"
            }) + aiAdConfigId + "-" + aiDetails?.aiName, "启动页", "")
        // Re-selecting the shown tab skips the transaction, but callers still invoke tabListener.
        if (currentTab == position) return
        currentTab = position

        // 更新 Tab 高亮样式
        updateTabStyles(position)

        val targetFragment = getTabFragment(position)
        val ft = supportFragmentManager.beginTransaction()

        // 隐藏所有 Fragment
        (fragments.values + supportFragmentManager.fragments.filter { it.id == R.id.frame }).distinct().forEach { if (it.isAdded) ft.hide(it) }

        // 显示目标 Fragment
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            // The tag is the position as a string, so getTabFragment can find this fragment again
            // after the activity is recreated.
            ft.add(R.id.frame, targetFragment, position.toString())
        }

        // commitAllowingStateLoss lets a switch triggered from an observer run even after state is
        // saved, though such a transaction can be lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * All four tabs are reset to color_b2 with their indicators hidden, and then only the selected
     * one is highlighted; an unknown position leaves every tab unselected.
     */
    fun updateTabStyles(selected: Int) {
        val color0 = ContextCompat.getColor(this, R.color.color_b2)
        val color1 = ContextCompat.getColor(this, R.color.white)
        // 信息
        binding.tvTabInfo.setTextColor(color0); binding.lineInfo.visibility = View.INVISIBLE
        // 亲密度
        binding.tvTabIntimacy.setTextColor(color0); binding.lineIntimacy.visibility = View.INVISIBLE
        // 相册
        binding.tvTabAlbum.setTextColor(color0); binding.lineAlbum.visibility = View.INVISIBLE
        // 朋友圈
        binding.tvTabFriend.setTextColor(color0); binding.lineFriend.visibility = View.INVISIBLE

        when (selected) {
            TAB_INFO -> {
                binding.tvTabInfo.setTextColor(color1)
                binding.lineInfo.visibility = View.VISIBLE
            }
            TAB_INTIMACY -> {
                binding.tvTabIntimacy.setTextColor(color1)
                binding.lineIntimacy.visibility = View.VISIBLE
            }
            TAB_ALBUM -> {
                binding.tvTabAlbum.setTextColor(color1)
                binding.lineAlbum.visibility = View.VISIBLE
            }
            TAB_FRIEND -> {
                binding.tvTabFriend.setTextColor(color1)
                binding.lineFriend.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 打开朋友圈：未解锁时弹出解锁弹窗，已解锁时切换到朋友圈 Tab
     */
    fun openFriendCircle() {
        // Tapping moments while it is already selected does nothing. While moments are locked, the
        // unlock dialog opens and the current tab stays.
        if (currentTab != TAB_FRIEND) {
            if (!momentsUnlocked) {
                unlockMoments()
                return
            }
            switchTab(TAB_FRIEND)
            tabListener?.invoke(TAB_FRIEND)
        }
    }


    /**
     * 设置Tab监听
     */
    private var tabListener: ((Int) -> Unit)? = null
    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    fun setTabListener(listener: (Int) -> Unit) {
        tabListener = listener
    }

    // 已创建的 Fragment 缓存
    private val fragments = mutableMapOf<Int, Fragment>()

    fun getTabFragment(position: Int): Fragment {
        // Each position builds its fragment once, or takes the one already added under its tag,
        // and reuses it afterwards. An unknown position gets its own InfoFragment cached under
        // that key.
        return fragments.getOrPut(position) {
            // The boost callback is attached again to a restored intimacy fragment, because a
            // lambda set through a setter is not rebuilt when the fragment is recreated.
            supportFragmentManager.findFragmentByTag(position.toString())?.also { restored ->
                // 亲密度刷新回调：重新加载角色详情
                (restored as? IntimacyFragment)?.setOnBoostFinished { getViewModel().loadAiAdConfig(aiAdConfigId) }
            } ?: when (position) {
                TAB_INFO -> InfoFragment.newInstance(aiAdConfigId)
                TAB_INTIMACY -> IntimacyFragment.newInstance(aiAdConfigId).apply {
                    // 亲密度刷新回调：重新加载角色详情
                    setOnBoostFinished { getViewModel().loadAiAdConfig(aiAdConfigId) }
                }
                TAB_ALBUM -> AlbumFragment.newInstance(aiAdConfigId)
                TAB_FRIEND -> FriendFragment.newInstance(aiAdConfigId)
                else -> InfoFragment.newInstance(aiAdConfigId)
            }
        }
    }

    /**
     * 更多弹窗（反馈、举报、分享）
     */
    fun showMoreDialog() {
        RoleMoreDialog(this).apply {

            setTipListener(object : RoleMoreDialog.RoleMoreDialogListener {
                override fun close() {
                       // Closing the dialog shows an interstitial ad.
                       AdDisplayHelper.showInterstitialAd(this@RoleCenterActivity, RoleCenterAdInfoSecond(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isLoggedIn())
                }

                override fun onReport() {
                    ComplaintNavigator.openCustomerService(this@RoleCenterActivity)
                }

                override fun onShare() {
                    // 分享人物信息
                    val builder = StringBuilder()
                    // "TA" stands in for the name while details have not loaded; an empty
                    // introduction adds no second line.
                    val aiName = aiDetails?.aiName ?: "TA"
                    builder.append("来和我一起跟" + aiName + "聊天吧！")
                    if (!TextUtils.isEmpty(aiDetails?.introduction)) {
                        builder.append("\n")
                        builder.append(aiDetails?.introduction)
                    }
                    val shareText = builder.append("\n——来自「AI聊天」").toString()
                    // A plain-text ACTION_SEND intent goes through the system chooser, so the user
                    // picks the target app.
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", shareText)
                    intent.putExtra("android.intent.extra.SUBJECT", "推荐一个超有趣的AI角色")
                    startActivity(Intent.createChooser(intent, "分享到"))
                }

                override fun onFeedback() {
                    FeedbackDialog(this@RoleCenterActivity).apply {
                        // The submit result comes back through aiFeedbackSubmitResult, which shows
                        // a toast.
                        setTipListener(RoleCenterFeedbackTipListener(this@RoleCenterActivity))
                        show()
                    }
                }

            })
            show()
        }
    }

    /**
     * 加入后宫：免广告用户直接加入，否则弹出观看广告的确认弹窗
     */
    private fun joinHarem() {
        // 生成本次操作的订单号
        val outTradeNo = UuidGenerator.generateHexId()
        // The direct path uses the generated order number; the ad path uses groupId. The result
        // arrives through haremJoinResult in both cases.
        if (App.isLoggedIn()) {
            getViewModel().joinHarem(aiAdConfigId, outTradeNo)
            return
        }
        TipDialog2(this, "是否加入后宫",
            "完成观看任务，即可加入后宫").apply {
            tipListener = object : TipDialog2.TipDialog2Listener {
                override fun close() {
                    AdDisplayHelper.showInterstitialAd(this@RoleCenterActivity, RoleCenterAdInfoFourth(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isLoggedIn())
                }
                override fun onAdLoaded(adLayout: FrameLayout?) {
                    AdDisplayHelper.showNativeAd(this@RoleCenterActivity, adLayout!!, RoleCenterNativeAdDelegateThird(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value), App.isLoggedIn())
                }
                override fun onSure(groupId: String) {
                    // The reward task's callback calls lookAdsAdd; the join request itself runs in
                    // onAdsComplete.
                    AdDisplayHelper.showRewardAd(this@RoleCenterActivity, RoleCenterJoinHaremRewardAdTask(groupId, adsViewModel, AdTrigger.AI_ROLE_CENTER_ADD_HAREM_UNLOCK.value, getLoadingDialog()){
                        lookAdsAdd()
                    }, false)
                }
                override fun onAdsComplete(groupId: String) {
                    getViewModel().joinHarem(aiAdConfigId, groupId)
                }
            }
            show()
        }
    }

    /**
     * 后宫扩容：免广告用户直接扩容，否则弹出观看广告的扩容弹窗
     */
    private fun showExpandHaremDialog() {
        // 生成本次操作的订单号
        val outTradeNo = UuidGenerator.generateHexId()
        // A successful expansion triggers haremExpandSuccess, which shows a toast and then starts
        // joinHarem, so an expansion always continues into a join.
        if (App.isLoggedIn()) {
            getViewModel().expandHarem(outTradeNo)
            return
        }
        val unlockConfigData = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
        // When no HAREM_EXPAND config exists, the dialog asks for one ad.
        val  num = unlockConfigData?.adCount ?:1
        TipDialog2(this, "是否增加宫殿",
            "完成视频任务，即可扩建宫殿", num).apply {
            tipListener = object : TipDialog2.TipDialog2Listener {
                override fun close() {
                    AdDisplayHelper.showInterstitialAd(this@RoleCenterActivity, RoleCenterAdInfoFifth(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isLoggedIn())
                }
                override fun onAdLoaded(adLayout: FrameLayout?) {
                    AdDisplayHelper.showNativeAd(this@RoleCenterActivity, adLayout!!, RoleCenterNativeAdDelegateFourth(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value), App.isLoggedIn())
                }
                override fun onSure(groupId: String) {
                    AdDisplayHelper.showRewardAd(this@RoleCenterActivity, RoleCenterExpandPalaceRewardAdTask(groupId, adsViewModel, AdTrigger.AI_ROLE_CENTER_ADD_PALACE_UNLOCK.value, getLoadingDialog()){
                        lookAdsAdd()
                    }, false)
                }
                override fun onAdsComplete(groupId: String) {
                    // groupId serves as the order number for the expansion.
                    getViewModel().expandHarem(groupId)
                }
            }
            show()
        }
    }
}
