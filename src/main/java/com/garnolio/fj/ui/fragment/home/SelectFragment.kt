/*
 * Shows a horizontally snapping row of featured role cards and tracks which card is centered as
 * the selected role. The list comes from HomeViewModel.roleList. Scroll-idle events, card taps and
 * the unlock flow all read or write the shared selectedRole. The main button asks the view model
 * whether that role is unlocked: unlocked or ad-free users go straight to MainChatActivity, and
 * others get a reward ad whose reward records an unlock detail, which then opens the chat.
 * cardAdapter is assigned in initData, so initData must run before initClick and the observers, or
 * the lateinit access throws.
 */
package com.garnolio.fj.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.user.RoleListData
import com.garnolio.fj.databinding.FragmentHomeSelectBinding
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.chat.GroupPhotoActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.home.HomeCardAdapter
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel
import ad.splash.RewardAdTask
import app.ads.AdManager
import app.ads.UuidGenerator
import adinfo.AdEcpmInfo
import kotlin.math.abs

/**
 * 精选页
 */
class SelectFragment : BaseFragment<FragmentHomeSelectBinding, HomeViewModel>() {
    @JvmField
    val tag = "HomeFragment"

    //当前选中的角色
    private var selectedRole: RoleListData? = null

    private val initialPage = 1

    private val pageSize = 10

    private lateinit var cardAdapter: HomeCardAdapter
    private lateinit var snapHelper: LinearSnapHelper
    private var pendingScrollIndex = 0
    /**
     * Deferred so App.getAdsViewModel() is first called only when a reward ad is about to be
     * shown; adsViewModel delegates to this lazy.
     */
    private val adsViewModelLazy = lazy {
        obtainAppAdsViewModel()
    }
    private val adsViewModel: AdsViewModel by adsViewModelLazy

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?)
            : FragmentHomeSelectBinding = FragmentHomeSelectBinding.inflate(inflater, container,false)

    override fun getViewModelClass() : Class<HomeViewModel> = HomeViewModel::class.java

    private fun obtainAppAdsViewModel()
            : AdsViewModel = App.getAdsViewModel()

    /**
     * Returns silently if the host activity is not a BaseActivity. The hex token serves as both
     * the ad group id and the unlock-detail ticket, so the reward record can be matched to this ad
     * session.
     */
    private fun showAiAdUnlockDialog() {
        val host = activity as? BaseActivity<*, *> ?: return
        val ticket = UuidGenerator.generateHexToken()
        // The rewardCallback lambda is a constructor argument evaluated in the fragment's scope,
        // so plain viewModel there is the fragment's HomeViewModel. Its addUnlockDetail outcome
        // comes back through the unlockDetailAdded observer.
        val task = object : RewardAdTask(
            viewModel = adsViewModel,
            triggerPoint = AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
            groupId = ticket,
            autoRetry = false,
            sceneId = 1,
            loadingDialog = host.loadingDialog,
            rewardCallback = { _ ->
                viewModel.addUnlockDetail(
                    selectedRole?.aiId.toString(),
                    "unlock",
                    ticket,
                    "featured"
                )
            }
        ) {
            // Branches on isRewardArrived, taken from RewardAdTask after super has run. A closed
            // ad with a reward logs completion; without a reward it logs a failure and hands off
            // to NewUserGiftManage.onPayFailed with the "ad_fail_home" source.
            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                super.onAdClose(adEcpmInfo, transId)
                if (isRewardArrived) {
                    // Inside the object body the qualifier pins the call to the fragment's
                    // HomeViewModel rather than any viewModel member of RewardAdTask.
                    this@SelectFragment.viewModel.addBehavior(
                        BehaviorTrigger.AI_SELECT_ADS_DIALOG_COMPLETE.value,
                        "other",
                        "other",
                        "精选解锁弹窗",
                        "解锁视频完成",
                        "",
                        "",
                        "首页",
                        ""
                    )
                } else {
                    this@SelectFragment.viewModel.addBehavior(
                        BehaviorTrigger.AI_SELECT_ADS_DIALOG_FAIL.value,
                        "other",
                        "other",
                        "精选解锁弹窗",
                        "解锁失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    val baseActivity: BaseActivity<*, *>? = host
                    if (baseActivity != null) {
                        NewUserGiftManage.onPayFailed(baseActivity, "ad_fail_home")
                    }
                }
            }
        }
        AdManager.showRewardAd(host, task, false)
    }

    /**
     * An empty list is ignored entirely, so the previous cards and selection stay. A non-empty
     * list replaces the data and makes its first role the selection.
     */
    private fun onRecommendResult(result: List<RoleListData>) {
        AppLogger.d(tag, "recommendFeaturedResult: $result")
        if (result.isNotEmpty()) {
            selectedRole = result[0]
            cardAdapter.setData(result)
            cardAdapter.notifyDataSetChanged()
            binding.cardRecyclerView.scrollToPosition(0)
            // Posted so the centering runs after the new layout pass. Before that,
            // findViewByPosition(0) can return null and centerItem would do nothing.
            binding.cardRecyclerView.post {
                centerItem(0)
                cardAdapter.updatePlayingPosition(0)
            }
            viewModel.addBehavior(
                BehaviorTrigger.AI_HOME_EXPOSURE.value,
                "other",
                "other",
                "精选页",
                "首页图片曝光",
                "",
                "",
                "启动页",
                ""
            )
        }
    }

    /**
     * Only a true result opens the chat; false is just logged.
     */
    private fun onAdUnlockDetailResult(added: Boolean) {
        AppLogger.d(tag, "contentAiAdUnlockDetailAddResult: $added")
        if (added) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_SELECT_ADS_DIALOG_UNLOCK.value,
                "other",
                "other",
                "精选解锁弹窗",
                "解锁成功",
                "",
                "",
                "首页",
                ""
            )
            // The chat screen receives the selected role's aiId as a string in the "aiAdConfigId"
            // extra.
            requireActivity().startActivity(
                Intent(requireActivity(), MainChatActivity::class.java)
                    .putExtra("aiAdConfigId", selectedRole?.aiId.toString())
            )
        }
    }

    private fun onAiAdUnlockChecked(unlocked: Boolean) {
        AppLogger.d(tag, "aiAdUnlockDetailIsUnlockedResult: $unlocked")
        // Ad-free users skip the reward ad even when the role reports not unlocked.
        if (unlocked || App.isAdFreeUser()) {
            requireActivity().startActivity(
                Intent(requireActivity(), MainChatActivity::class.java)
                    .putExtra("aiAdConfigId", selectedRole?.aiId.toString())
            )
        } else {
            showAiAdUnlockDialog()
        }
    }

    override fun initClick() {
        super.initClick()
        // Reloads using the stored "GENDER" value, which defaults to 0. finishRefresh is called
        // right after the request, so the spinner does not wait for the list to arrive.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HOME_REFRESH.value,
                "other",
                "userClick",
                "精选页",
                "下拉刷新",
                "",
                "",
                "启动页",
                ""
            )
            viewModel.loadRecommendFeatured(
                SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
            )
            binding.refreshLayout.finishRefresh()
        }
        // Logs the click with "aiId-aiName" and records the ad click. It then asks for the unlock
        // state, whose answer arrives through the unlockedState observer and decides between chat
        // and reward ad.
        binding.button.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HOME_BUTTON_CLICK.value,
                "other",
                "userClick",
                "精选页",
                "开启互动按钮点击",
                "",
                "${selectedRole?.aiId}-${selectedRole?.aiName}",
                "启动页",
                ""
            )
            viewModel.recordAiAdClick(
                selectedRole?.aiId.toString(),
                "featured"
            )
            viewModel.checkAiAdUnlocked(
                selectedRole?.aiId.toString()
            )
        }

        cardAdapter.setOnItemClickListener(object : HomeCardAdapter.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                role: RoleListData
            ) {
                // The first tap on an off-center card only scrolls it to the middle. A tap on a
                // card already within a quarter of its width of the center selects it.
                if (isPositionCentered(position)) {
                    onCardClicked(role)
                } else {
                    centerItem(position)
                }
            }

            override fun onHaremClick(
                position: Int,
                role: RoleListData
            ) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击加入后宫-${role.aiId}-${role.aiName}",
                    "启动页",
                    ""
                )
                (requireActivity() as? MainActivity)?.selectHaremTab()
            }

            override fun onAlbumClick(
                position: Int,
                role: RoleListData
            ) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击私密相册-${role.aiId}-${role.aiName}",
                    "启动页",
                    ""
                )
                // Opens the role center on tab index 2 for this role; the friend action below uses
                // index 3 with the same extras.
                requireActivity().startActivity(
                    android.content.Intent(
                        requireActivity(),
                        RoleCenterActivity::class.java
                    )
                        .putExtra("aiAdConfigId", role.aiId.toString())
                        .putExtra("extra_tab_position", 2)
                )
            }

            override fun onCameraClick(
                position: Int,
                role: RoleListData
            ) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击合照-${role.aiId}-${role.aiName}",
                    "启动页",
                    ""
                )
                // Unlike the other card actions, the group photo screen gets no role extras.
                requireActivity().startActivity(
                    android.content.Intent(
                        requireActivity(),
                        GroupPhotoActivity::class.java
                    )
                )
            }

            override fun onFriendClick(
                position: Int,
                role: RoleListData
            ) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击朋友圈-${role.aiId}-${role.aiName}",
                    "启动页",
                    ""
                )
                requireActivity().startActivity(
                    android.content.Intent(
                        requireActivity(),RoleCenterActivity::class.java
                    )
                        .putExtra("aiAdConfigId", role.aiId.toString())
                        .putExtra("extra_tab_position", 3)
                )
            }
        })
    }

    override fun initData() {
        super.initData()
        // 1. 初始化适配器
        cardAdapter = HomeCardAdapter(mContext)

        // 2. 配置RecyclerView基础设置
        binding.cardRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = cardAdapter
        }

        // 3. 核心：集成LinearSnapHelper实现居中滚动
        // LinearSnapHelper会自动处理：拖拽后回弹居中 + 快速滑动后回弹居中
        snapHelper = LinearSnapHelper().apply {
            attachToRecyclerView(binding.cardRecyclerView)
        }

        // 4. 监听滚动状态，滚动停止后更新选中的角色和播放项
        binding.cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // Scrolling, whether from SnapHelper, centerItem or the user, ends here. The
                    // card nearest the center therefore becomes the role the main button acts on,
                    // and the adapter plays that card.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // SnapHelper完成居中后更新选中项
                        val centerPosition = findCenteredPosition()
                        // findCenteredPosition returns -1 when no children are attached, and the
                        // upper bound guards against a position beyond the current data.
                        if (centerPosition >= 0 &&
                            centerPosition < cardAdapter.itemCount) {

                            // 更新选中的角色
                            selectedRole = cardAdapter.getItem(centerPosition)

                            // 更新适配器的播放项
                            cardAdapter.updatePlayingPosition(centerPosition)
                        }
                    }
                }
            }
        })
        // Starts the first load with the stored gender and logs the page display; the cards appear
        // later through the roleList observer.
        binding.apply {
            // 加载推荐数据
            viewModel.loadRecommendFeatured(
                gender = SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
            )
            viewModel.addBehavior(
                BehaviorTrigger.AI_SELECT_SHOW.value,
                "other",
                "userInto",
                "精选页",
                "精选页展示",
                "",
                "",
                "启动页",
                ""
            )
        }
    }

    override fun initObserver() {
        super.initObserver()

        // A null list is treated as empty, so onRecommendResult leaves the current cards
        // unchanged.
        viewModel.roleList.observe(viewLifecycleOwner) { result ->
            onRecommendResult(result ?: emptyList())
        }

        viewModel.unlockedState.observe(viewLifecycleOwner) { unlocked ->
            onAiAdUnlockChecked(unlocked)
        }

        viewModel.unlockDetailAdded.observe(viewLifecycleOwner) { added ->
            onAdUnlockDetailResult(added)
        }
    }

    /**
     * Playback follows visibility: adapter playback resumes when the page becomes visible and
     * stops when it is hidden.
     */
    override fun onFragmentVisibilityChanged(isVisibleToUser: Boolean) {
        super.onFragmentVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // 页面可见，自动播放
            cardAdapter.refreshPlayback()
        } else {
            // 页面不可见，停止播放
            cardAdapter.stopPlayback()
        }
    }

    /**
     * Dismisses a loading dialog left showing by the ad flow. It also halts any fling and
     * re-centers the nearest card if it sits beyond the quarter-width tolerance.
     */
    override fun onResume() {
        super.onResume()
        val host = activity as? BaseActivity<*, *>
        if (host != null && host.loadingDialog.isShowing) {
            host.loadingDialog.dismiss()
        }

        // 停止RecyclerView当前的滚动
        binding.cardRecyclerView.stopScroll()

        // 确保当前居中的项目正确显示
        val currentCenterPosition = findCenteredPosition()
        if (currentCenterPosition >= 0) {
            if (!isPositionCentered(currentCenterPosition)) {
                binding.cardRecyclerView.post {
                    centerItem(currentCenterPosition)
                }
            }
        }
    }

    /**
     * 手动将指定位置的项目居中显示
     */
    fun centerItem(position: Int) {
        // Scrolls by the distance between the card's center and the list's center. For example,
        // left 300 and right 700 give a center of 500; a width of 800 gives 400, so the list
        // scrolls 100 px right. If the view is not laid out, nothing happens.
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        val targetView = layoutManager.findViewByPosition(position)

        if (targetView != null) {
            val targetCenter = (targetView.left + targetView.right) / 2
            val recyclerViewCenter = binding.cardRecyclerView.width / 2
            val offsetX = targetCenter - recyclerViewCenter

            binding.cardRecyclerView.smoothScrollBy(offsetX, 0)
        }

    }

    /**
     * 找到当前最接近中心位置的项目索引
     */
    fun findCenteredPosition(): Int {
        // Scans only the attached children. The strict "<" keeps the earlier child on a tie, and
        // the result is -1 when no child is attached.
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        val recyclerViewCenter = binding.cardRecyclerView.width / 2

        var closestPosition = -1
        var minDistance = Int.MAX_VALUE

        // 遍历所有可见项目，找到最接近中心的
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i)
            if (child != null) {
                val childPosition = layoutManager.getPosition(child)
                val childCenter = (child.left + child.right) / 2
                val distance = abs(childCenter - recyclerViewCenter)

                if (distance < minDistance) {
                    minDistance = distance
                    closestPosition = childPosition
                }
            }
        }

        return closestPosition
    }

    /**
     * 检查指定位置的项目是否已经居中
     */
    fun isPositionCentered(position: Int): Boolean {
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        // An unattached position counts as not centered. Example: a 400 px card gives a threshold
        // of 100; a center at 480 against a list center of 400 differs by 80, so it counts as
        // centered.
        val view = layoutManager.findViewByPosition(position) ?: return false

        val viewCenter = (view.left + view.right) / 2
        val recyclerViewCenter = binding.cardRecyclerView.width / 2

        // 允许一定范围内的误差（视图宽度的四分之一）
        val threshold = view.width / 4
        return abs(viewCenter - recyclerViewCenter) <= threshold
    }

    /**
     * 角色卡片点击事件
     */
    fun onCardClicked(role: RoleListData?) {
        // Only logs and updates the selection; navigation is left to the main button.
        AppLogger.d(tag, "onCardClicked: ${role?.aiName}")
        // 更新当前选中的角色
        selectedRole = role
    }

    /**
     * 重新加载对应的精选列表
     */
    fun reloadGender() {
        // Re-reads the stored gender and reloads. A non-empty result replaces the cards and resets
        // the selection to the first one through the roleList observer.
        viewModel.loadRecommendFeatured(
            gender = SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
        )
    }
}
