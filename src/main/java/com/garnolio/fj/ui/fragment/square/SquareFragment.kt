/*
 * Builds the plaza screen: a paged, tag-filtered two-column list that shows popular roles,
 * multi-person scenes or stories, a horizontal recommended row, and entry points for creating
 * roles and scenes. initData creates the adapters and starts the first fetches, and initObserver
 * reacts to the view model's LiveData. A tag-options result selects the first tag and then fetches
 * the list for currentTab, so tab changes refetch tags first and get their list from that
 * observer. Logged-out users unlock role or scene creation by watching rewarded ads through
 * AdManager; each reward raises a progress counter, and reaching the target asks the view model
 * for an unlock whose result opens the creation screen. roomId and sceneId live in the companion
 * object, so every instance shares them.
 */
package com.garnolio.fj.ui.fragment.square

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData
import com.garnolio.fj.data.model.remote.square.PlazaTagOptionsData
import com.garnolio.fj.data.model.remote.square.StoryListData
import com.garnolio.fj.databinding.FragmentSquareBinding
import com.garnolio.fj.ui.activity.ChatRecordActivity
import com.garnolio.fj.ui.activity.chat.GroupChatActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.activity.chat.PlotChatActivity
import com.garnolio.fj.ui.activity.role.FriendActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.activity.square.CreatePlotChatActivity
import com.garnolio.fj.ui.activity.square.CreateRoleActivity
import com.garnolio.fj.ui.activity.square.CreateSceneActivity
import com.garnolio.fj.ui.adapter.square.SquareClassTabAdapter
import com.garnolio.fj.ui.adapter.square.SquarePlotAdapter
import com.garnolio.fj.ui.adapter.square.SquareRightLabelAdapter
import com.garnolio.fj.ui.adapter.square.SquareRoleAdapter
import com.garnolio.fj.ui.adapter.square.SquareSceneAdapter
import com.garnolio.fj.ui.adapter.square.SquareSceneRoleAdapter
import com.garnolio.fj.ui.adapter.square.SquareTopRecommendAdapter
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration
import com.garnolio.fj.ui.dialog.square.SelectRoleDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.square.SquareViewModel
import app.ads.AdManager
import app.ads.UuidGenerator
import kotlin.jvm.internal.Ref

class SquareFragment : BaseFragment<FragmentSquareBinding, SquareViewModel>() {
    private var classTabAdapter: SquareClassTabAdapter? = null
    private var topRecommendAdapter: SquareTopRecommendAdapter? = null
    private var roleAdapter: SquareRoleAdapter? = null
    private var sceneAdapter: SquareSceneAdapter? = null
    private  var plotAdapter : SquarePlotAdapter? = null
    private var labelAdapter: SquareRightLabelAdapter? = null
    private var sceneRoleAdapter: SquareSceneRoleAdapter? = null
    /**
     * Holds 0 until a non-empty tag list arrives; after that it holds the first tag's id or the
     * last clicked tag's id, and it goes with every list fetch.
     */
    private var selectedTagId: Int = 0
    /**
     * Reset to 1 by refresh, tab change, tag change and onResume. The popularity observer replaces
     * its list when this is 1 and appends otherwise. The scene and story observers replace their
     * lists on every result.
     */
    private var pageNum: Int = 1
    /**
     * Fixed at 10 and sent with popularity and multi-scene fetches; the story fetch takes only the
     * tag id.
     */
    private var pageSize: Int = 10
    /**
     * Filled by the intimacy observer and handed to every SelectRoleDialog; it stays empty if that
     * result has not arrived yet.
     */
    private var intimacyList: List<AIDetailsData> = ArrayList()
    /**
     * Mirrors the last tag-options result, so a position clicked in downLabelRecyclerView maps to
     * the same entry as in labelAdapter.
     */
    private var tagOptions: List<PlazaTagOptionsData> = ArrayList()
    /**
     * Generated once per fragment instance, and the same token goes to every role reward ad task
     * and to createCustomRoleUnlock.
     */
    private val roleUnlockId = UuidGenerator.generateHexToken()
    /**
     * Number of ads needed to unlock role creation, taken from the CUSTOM_ROLE_CREATE config's
     * adCount, or 1 when the config or adCount is missing; with adCount 3 the tip starts at "0/3"
     * and the unlock is requested on the third reward.
     */
    private var roleUnlockTarget = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")?.adCount ?: 1
    /**
     * Counts reward callbacks from either role ad path; only a successful unlock result resets it
     * to 0.
     */
    private var roleAdProgress: Int = 0

    private val sceneUnlockId = UuidGenerator.generateHexToken()
    /**
     * Same role as roleUnlockTarget for scene creation, read from MULTI_SCENE_CREATE with a
     * default of 1; both scene ad paths share sceneAdProgress against it.
     */
    private var sceneUnlockTarget = AppDataManager.getUnlockConfigByCode("MULTI_SCENE_CREATE")?.adCount ?: 1
    private var sceneAdProgress: Int = 0
    /**
     * Content tab in the list area: 0 popularity, 1 multi-scene, 2 story. Only setSelectedTabClick
     * changes it; switchTab restyles the header and leaves it alone.
     */
    private var currentTab =  TAB_POPULARITY
    /**
     * Position of the last role whose join button was pressed; the join-result observer reads it
     * with getOrNull, so -1 or an index past the list's end updates nothing.
     */
    private var selectedRoleIndex: Int = -1
    /**
     * Set by gotoFeatured before the unlock check, then read by checkFirstUnlock and both unlock
     * observers when they open MainChatActivity.
     */
    private var aiAdConfigId: String? = null
    private var filterExpanded: Boolean = false
    /**
     * Supplied by the host through setOnTabChangeListener and called with 0 or 1 after a header
     * tab click.
     */
    private var onTabChangeListener: ((Int) -> Unit)? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSquareBinding  = FragmentSquareBinding.inflate(inflater, container, false)
    override fun getViewModelClass(): Class<SquareViewModel> = SquareViewModel::class.java

    /**
     * Listeners are attached with ?., so each adapter gets its click listener only if that adapter
     * already exists when this runs.
     */
    override fun initClick() {
        super.initClick()
        // The header tabs only restyle through switchTab and notify the host; they change neither
        // currentTab nor the list contents.
        binding.tabLike.setOnClickListener {
            switchTab(0)
            onTabChangeListener?.invoke(0)
        }
        binding.tabCreate.setOnClickListener {
            switchTab(1)
            onTabChangeListener?.invoke(1)
        }

        // Toggles between the wrapped tag grid and the single-row tag strip, and rotates the arrow
        // 180 degrees while the grid is open.
        binding.pull.setOnClickListener {
            if (filterExpanded) {
                filterExpanded = false
                binding.pull.rotation = 0f
                binding.downLabelRecyclerView.visibility = View.GONE
                binding.rightLabel.visibility = View.VISIBLE
            } else {
                filterExpanded = true
                binding.pull.rotation = 180f
                binding.downLabelRecyclerView.visibility = View.VISIBLE
                binding.rightLabel.visibility = View.GONE
            }
        }

        // Recommended items and the role grid's featured button both go through gotoFeatured, so
        // both run the same unlock check before the chat opens.
        topRecommendAdapter?.setOnItemClickListener(object :
            SquareTopRecommendAdapter.TopRecommendItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                gotoFeatured(dataBean)
            }
        })

        // A content-tab click only swaps the adapter and asks for that tab's tags; the list fetch
        // comes later from the tag-options observer.
        classTabAdapter?.setOnItemClickListener(object : SquareClassTabAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: String?
            ) {
                setSelectedTabClick(position)
            }
        })

        roleAdapter?.setOnItemClickListener(object : SquareRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData) {
                // Opens the role center on tab position 3 for this AI, passing its aiId under the
                // aiAdConfigId key.
                val intent = Intent(requireActivity(), RoleCenterActivity::class.java)
                intent.putExtra("aiAdConfigId", dataBean.aiId.toString())
                intent.putExtra("extra_tab_position", 3)
                requireActivity().startActivity(intent)

            }

            override fun onRoleClick(view: View?, position: Int, dataBean: PlazaPopularityData) {
                // The position is saved before the join request because the join-result observer
                // uses it to flip joinedHarem on the right item.
                selectedRoleIndex = position
                if (!dataBean.joinedHarem) {
                    joinHarem(dataBean.aiId.toString())
                } else {
                    ToastUtil.showTopToast("已在后宫中")
                }
            }

            override fun onFeaturedClick(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                gotoFeatured(dataBean)
            }
        })

        sceneAdapter?.setOnItemClickListener(object : SquareSceneAdapter.SceneItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: MultiSceneData) {
                // The last character of sceneType picks the dialog mode: a type ending in "2"
                // opens mode 0, one ending in "3" opens mode 1, and any other value or a null
                // sceneType opens nothing, so the click is ignored.
                val dialog = when {
                    dataBean.sceneType?.takeLast(1) == "2" -> SelectRoleDialog(requireActivity(), dataBean, intimacyList, 0)
                    dataBean.sceneType?.takeLast(1) == "3" -> SelectRoleDialog(requireActivity(), dataBean, intimacyList, 1)
                    else -> null
                }
                dialog?.setTipListener(SquareFragmentSelectRoleTipListener(this@SquareFragment, Ref.ObjectRef<SelectRoleDialog?>().also { it.element = dialog }))
                dialog?.show()
            }
        })

        plotAdapter?.setOnItemClickListener(object : SquarePlotAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: StoryListData) {
                // A non-zero roomId means a story room already exists and is reopened; 0 sends the
                // user to create one from the storyId.
                if (dataBean.roomId != 0) {
                    val intent = Intent(requireActivity(), PlotChatActivity::class.java)
                    intent.putExtra("roomId", dataBean.roomId.toString())
                    requireActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireActivity(), CreatePlotChatActivity::class.java)
                    intent.putExtra("storyId", dataBean.storyId.toString())
                    requireActivity().startActivity(intent)
                }
            }
        })

        labelAdapter?.setOnItemClickListener(object :
            SquareRightLabelAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaTagOptionsData
            ) {
                // A strip click reports the tag, restarts at page 1, refetches the current tab,
                // and mirrors the same position in the grid; positions match because both views
                // are built from one tag list.
                selectedTagId = dataBean.id
                viewModel.reportTagClick(dataBean.id.toString())
                pageNum = 1
                when (currentTab) {
                    TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
                    TAB_MULTI_SCENE -> viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
                    2 -> viewModel.fetchStoryList(selectedTagId)
                }
                binding.downLabelRecyclerView.setSelects(listOf(position))
            }
        })

        // The bounds check drops positions outside tagOptions; otherwise this mirrors the strip
        // click and then moves the strip's highlight to the same position.
        binding.downLabelRecyclerView.setOnLabelClickListener { _, _, position ->
            if (position >= 0 && position < tagOptions.size) {
                selectedTagId = tagOptions[position].id
                viewModel.reportTagClick(tagOptions[position].id.toString())
                pageNum = 1
                when (currentTab) {
                    TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
                    TAB_MULTI_SCENE -> viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
                    2 -> viewModel.fetchStoryList(selectedTagId)
                }
                labelAdapter?.selectedPosition = position
                labelAdapter?.notifyDataSetChanged()
            }
        }

        // finishRefresh is called right after the request is sent, so the spinner stops before
        // results arrive; the observers replace the lists because pageNum is 1.
        binding.refreshLayout.setOnRefreshListener {
            pageNum = 1
            when (currentTab) {
                TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
                TAB_MULTI_SCENE -> viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
                2 -> viewModel.fetchStoryList(selectedTagId)
            }
            binding.refreshLayout.finishRefresh()
        }

        // Load-more raises pageNum before fetching, so on page 2 the popularity and scene
        // observers append instead of replacing.
        binding.refreshLayout.setOnLoadMoreListener {
            pageNum += 1
            when (currentTab) {
                TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
                TAB_MULTI_SCENE -> viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
                2 -> viewModel.fetchStoryList(selectedTagId)
            }
            binding.refreshLayout.finishLoadMore()
        }

        binding.topCreate.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other", "userClick", "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc, "点击创建无限制角色",
                "首页", ""
            )
            // The ad path runs only while the tip is visible, progress is below target, and the
            // user is logged out; otherwise the editor opens at once. With a target of 2, the
            // first two taps each play an ad and the second reward requests the unlock; a later
            // tap while the tip is still shown opens the editor directly.
            if (binding.createRoleTip.visibility == View.VISIBLE && roleAdProgress < roleUnlockTarget && !App.isLogin()) {
                // The host activity must be a BaseActivity for its loadingDialog; the cast throws
                // otherwise. Each reward callback is passed on to onRoleAdWatched.
                AdManager.requestAd(requireActivity(),
                    SquareFragmentCreateRoleRewardAdTask(
                        this,
                        getAdsViewModel(),
                        AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                        roleUnlockId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) {
                        onRoleAdWatched(it)
                    },
                    false
                )
            } else {
                requireActivity().startActivity(Intent(requireActivity(), CreateRoleActivity::class.java))
            }
        }

        binding.createCustomScene.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other", "userClick", "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc, "点击创建自定义场景",
                "首页", ""
            )
            // Same gating as the role button: tip visible, progress under sceneUnlockTarget and
            // logged out; the reward callback goes to onCustomSceneAdWatched.
            if (binding.sceneTip.visibility == View.VISIBLE && sceneAdProgress < sceneUnlockTarget && !App.isLogin()) {
                AdManager.requestAd(requireActivity(),
                    SquareFragmentCustomSceneUnlockRewardAdTask(
                        this,
                        getAdsViewModel(),
                        AdTrigger.AI_SQUARE_CREATE_SCENE_UNLOCK.value,
                        sceneUnlockId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) {
                        onCustomSceneAdWatched(it)
                    },
                    false
                )
            } else {
                requireActivity().startActivity(Intent(requireActivity(), CreateSceneActivity::class.java))
            }
        }

        //创建场景
        binding.createScene.setOnClickListener{
            // Logged-in users go straight to the editor; logged-out users always get an ad here,
            // whatever the tip or progress, and it counts toward the same sceneAdProgress.
            if (App.isLogin()) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        CreateSceneActivity::class.java
                    )
                )
            } else {
                AdManager.requestAd(requireActivity(),
                    SquareFragmentCreateSceneRewardAdTask(
                        getAdsViewModel(),
                        AdTrigger.AI_SQUARE_CREATE_SCENE_UNLOCK.value,
                        sceneUnlockId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) {
                        onSceneAdRewardGranted(it)
                    },
                    false
                )
            }
        }

        //跳转到群聊
        binding.sceneStartChat.setOnClickListener {
            // roomId is the shared companion value that the my-custom-scene observer sets; it
            // stays 0 until that result arrives.
            val intent = Intent(requireActivity(), GroupChatActivity::class.java)
            intent.putExtra("roomId", roomId.toString())
            requireActivity().startActivity(intent)
        }

        binding.goMessage.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    ChatRecordActivity::class.java
                )
            )
        }

        binding.goCustomer.setOnClickListener{  ComplaintNavigator.openCustomerService(requireActivity()) }
        binding.goFriend.setOnClickListener { requireActivity().startActivity(Intent(requireActivity(), FriendActivity::class.java)) }
    }

    /**
     * Header tab 0 is styled before any adapter exists; the content-tab names are given in the
     * order that setSelectedTabClick reads as positions 0, 1 and 2.
     */
    override fun initData() {
        super.initData()
        switchTab(0)
        classTabAdapter = SquareClassTabAdapter(mContext)
        classTabAdapter?.updateTabNames(mutableListOf("人气榜", "多人场景", "剧情故事"))
        binding.classTab.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.classTab.adapter = classTabAdapter

        topRecommendAdapter = SquareTopRecommendAdapter(mContext)
        binding.topRecommend.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.topRecommend.adapter = topRecommendAdapter

        roleAdapter = SquareRoleAdapter(mContext)
        sceneAdapter = SquareSceneAdapter(mContext)
        plotAdapter = SquarePlotAdapter(mContext)
        // One two-column grid serves all three content adapters; setSelectedTabClick swaps which
        // adapter is attached.
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = roleAdapter

        labelAdapter = SquareRightLabelAdapter(mContext)
        binding.rightLabelRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rightLabelRecyclerView.adapter = labelAdapter

        sceneRoleAdapter = SquareSceneRoleAdapter(mContext)
        binding.sceneRoleRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.sceneRoleRecyclerView.adapter = sceneRoleAdapter

        // Converts dp to pixels with the screen density: the horizontal gap is always 0, and 8dp
        // becomes 24px at density 3.
        val spaceH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mContext.resources.displayMetrics).toInt()
        val spaceV = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, mContext.resources.displayMetrics).toInt()
        binding.sceneRoleRecyclerView.addItemDecoration(SpacesItemDecoration(spaceH, spaceV))

        // Both tips start at zero progress out of their configured targets.
        binding.createRoleTip.text = "0/${roleUnlockTarget}  完成${roleUnlockTarget} 个视频任务，则解锁新增"
        binding.sceneTip.text = "0/${sceneUnlockTarget}  完成视频任务，开启一键自创"

        // The "popularity" tag request matches the starting currentTab of 0, and its observer
        // makes the first list fetch.
        viewModel.fetchPlazaTagOptions("popularity")
        viewModel.fetchGuessYouLike()
        viewModel.fetchCustomCreatePermission()
        viewModel.fetchMultiSceneCreatePermission()
        viewModel.fetchIntimacyList("", null)
        viewModel.addBehavior(
            BehaviorTrigger.AI_SQUARE_EVENT.value,
            "other", "userInto", "广场页面",
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            BehaviorTrigger.AI_SQUARE_EVENT.desc, "广场页面展示",
            "首页", ""
        )

        FontHelper.applyStyle(binding.labelTitle)
        FontHelper.applyStyle(binding.createCustomSceneTip)
        FontHelper.applyStyle(binding.sceneTip)
    }

    override fun initObserver() {
        super.initObserver()

        // Stores the tags, fills both label views, selects the first tag in each, then fetches the
        // current tab. On an empty list, selectedTagId keeps its previous value and the fetch
        // still runs with it.
        viewModel.getTagOptions().observe(viewLifecycleOwner) { list ->
            AppLogger.log("plazaTagOptionsResult", list.toString())
            tagOptions = list.toMutableList()
            binding.downLabelRecyclerView.setLabels(list.map { it.tagName })
            FontHelper.applyStyle(binding.downLabelRecyclerView, 0)
            labelAdapter?.replaceTagOptions(list)
            labelAdapter?.notifyDataSetChanged()
            if (list.isNotEmpty()) {
                selectedTagId = list[0].id
                binding.downLabelRecyclerView.setSelects(listOf(0))
                labelAdapter?.selectedPosition = 0
                labelAdapter?.notifyItemChanged(0)
            }
            when (currentTab) {
                TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
                TAB_MULTI_SCENE -> viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
                2 -> viewModel.fetchStoryList(selectedTagId)
            }
        }

        viewModel.getGuessYouLikeList().observe(viewLifecycleOwner) { list ->
            AppLogger.log("plazaGuessYouLikeResult", list.toString())
            topRecommendAdapter?.replaceData(list)
            topRecommendAdapter?.notifyDataSetChanged()
        }

        // Popularity pages replace the grid on page 1 and append after it, so with pageSize 10 the
        // second page adds items 11 to 20.
        viewModel.getPopularityList().observe(viewLifecycleOwner) { list ->
            if (pageNum == 1) {
                roleAdapter?.replaceData(list)
            } else {
                roleAdapter?.addData(list)
            }
            roleAdapter?.notifyDataSetChanged()
        }

        // Any emission counts as success: the result value is ignored, the toast is shown and the
        // item at selectedRoleIndex is marked as joined.
        viewModel.getHaremJoinResult().observe(viewLifecycleOwner) { _ ->
            ToastUtil.showTopToast("加入后宫成功")
            roleAdapter?.getDataList()?.getOrNull(selectedRoleIndex)?.let {
                it.joinedHarem = true
                roleAdapter?.notifyItemChanged(selectedRoleIndex)
            }
        }

        // Scene results carry their items in records, which are replaced on page 1 and appended on
        // later pages.
        viewModel.getMultiSceneList().observe(viewLifecycleOwner) { data ->
            AppLogger.log("storyListResult", data.toString())
            if (pageNum == 1) {
                sceneAdapter?.replaceData(data.records.toMutableList())
            } else {
                sceneAdapter?.addData(data.records)
            }
            sceneAdapter?.notifyDataSetChanged()
        }

        viewModel.getStoryList().observe(viewLifecycleOwner) { list ->
            AppLogger.log("storyListResult", list.toString())
            plotAdapter?.replaceStories(list.toMutableList())
            plotAdapter?.notifyDataSetChanged()
        }

        // A true result resets progress, hides the tip and opens the role editor; false changes
        // nothing, so progress stays at or above the target.
        viewModel.getCustomRoleUnlockCreate().observe(viewLifecycleOwner) { created ->
            if (created) {
                roleAdProgress = 0
                binding.createRoleTip.text = "${roleAdProgress}/${roleUnlockTarget}  完成${roleUnlockTarget} 个视频任务，则解锁新增"
                binding.createRoleTip.visibility = View.INVISIBLE
                requireActivity().startActivity(Intent(requireActivity(), CreateRoleActivity::class.java))
            }
        }

        // needUnlock decides whether the tip shows, and the tip's visibility is the first
        // condition of the ad path on topCreate.
        viewModel.getCustomCreatePermission().observe(viewLifecycleOwner) { data ->
            if (data.needUnlock) {
                binding.createRoleTip.visibility = View.VISIBLE
            } else {
                binding.createRoleTip.visibility = View.INVISIBLE
            }
        }

        viewModel.getMultiSceneUnlockCreate().observe(viewLifecycleOwner) { created ->
            if (created) {
                sceneAdProgress = 0
                binding.sceneTip.text = "${sceneAdProgress}/${sceneUnlockTarget}  完成视频任务，开启一键自创"
                binding.sceneTip.visibility = View.INVISIBLE
                requireActivity().startActivity(Intent(requireActivity(), CreateSceneActivity::class.java))
            }
        }

        // An existing custom scene hides the create button and loads the scene's details;
        // otherwise the create button shows, with the tip visible only while the scene is still
        // locked.
        viewModel.getMultiSceneCreatePermission().observe(viewLifecycleOwner) { data ->
            AppLogger.log("multiSceneCreatePermissionResult", data.toString())
            if (data.created) {
                binding.createCustomScene.visibility = View.GONE
                binding.showCustomScene.visibility = View.VISIBLE
                viewModel.fetchMultiSceneMyCustom()
            } else {
                binding.createCustomScene.visibility = View.VISIBLE
                binding.showCustomScene.visibility = View.GONE
                if (!data.unlocked) {
                    binding.sceneTip.visibility = View.VISIBLE
                } else {
                    binding.sceneTip.visibility = View.INVISIBLE
                }
            }
        }

        // Writes roomId and sceneId into the companion, so every instance sees the last loaded
        // scene and sceneStartChat uses that room.
        viewModel.getMultiSceneMyCustom().observe(viewLifecycleOwner) { data ->
            sceneRoleAdapter?.replaceData(data.characterList)
            sceneRoleAdapter?.notifyDataSetChanged()
            roomId = data.roomId
            sceneId = data.sceneId
        }

        viewModel.getIntimacyList().observe(viewLifecycleOwner) { list ->
            AppLogger.log("intimacyListResult", list.toString())
            intimacyList = list
        }

        // A result that is false or null, for a logged-out user, plays the first-unlock ad;
        // logged-in users and unlocked AIs open the chat directly.
        viewModel.getContentAiAdUnlocked().observe(viewLifecycleOwner) { isGranted ->
            if ((isGranted != true) && !App.isLogin()) {
                checkFirstUnlock()
            }else{
                val intent = Intent(requireActivity(), MainChatActivity::class.java)
                aiAdConfigId?.let { intent.putExtra("aiAdConfigId", it) }
                requireActivity().startActivity(intent)
            }
        }

        // Fires after checkFirstUnlock's reward is recorded; only a true result opens the chat for
        // the stored aiAdConfigId.
        viewModel.getContentAiAdUnlockAdd().observe(viewLifecycleOwner) { isGranted ->
            AppLogger.log("contentAiAdUnlockDetailAddResult", "contentAiAdUnlockDetailAddResult: $isGranted")
            if (isGranted == true) {
                val intent = Intent(requireActivity(), MainChatActivity::class.java)
                aiAdConfigId?.let { intent.putExtra("aiAdConfigId", it) }
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * Refreshes both create permissions whenever the fragment becomes visible again, which keeps
     * the tips and buttons current after a show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.fetchCustomCreatePermission()
            viewModel.fetchMultiSceneCreatePermission()
        }
    }

    /**
     * Restarts at page 1 and reloads the current tab; the multi-scene tab also reloads the user's
     * own scene before its list.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        when (currentTab) {
            TAB_POPULARITY -> viewModel.fetchPlazaPopularity(selectedTagId, pageNum, pageSize)
            TAB_MULTI_SCENE -> {
                viewModel.fetchMultiSceneMyCustom()
                viewModel.fetchMultiSceneList(selectedTagId, pageNum, pageSize)
            }
            2 -> viewModel.fetchStoryList(selectedTagId)
        }
        viewModel.fetchCustomCreatePermission()
        viewModel.fetchMultiSceneCreatePermission()
    }

    /**
     * Expose the per-instance unlock tokens that go with the role and scene ad requests.
     */
    public fun getRoleUnlockId(): String = roleUnlockId

    public fun getSceneUnlockId(): String = sceneUnlockId

    fun setOnTabChangeListener(listener: (Int) -> Unit) {
        onTabChangeListener = listener
    }

    /**
     * 切换顶部tab的选中样式及对应区域的显示
     */
    fun switchTab(index: Int) {
        when (index) {
            0 -> {
                binding.tvTabLike.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                FontHelper.applyStyle(binding.tvTabLike, 2)
                binding.indicatorLike.visibility = View.VISIBLE
                binding.tvTabCreate.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_bab9be
                    )
                )
                FontHelper.applyStyle(binding.tvTabCreate, 0)
                binding.indicatorCreate.visibility = View.INVISIBLE
                binding.topRecommend.visibility = View.VISIBLE
                binding.topCreate.visibility = View.GONE
            }
            1 -> {
                binding.tvTabCreate.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                FontHelper.applyStyle(binding.tvTabCreate, 2)
                binding.indicatorCreate.visibility = View.VISIBLE
                binding.tvTabLike.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_bab9be
                    )
                )
                FontHelper.applyStyle(binding.tvTabLike, 0)
                binding.indicatorLike.visibility = View.INVISIBLE
                binding.topRecommend.visibility = View.GONE
                binding.topCreate.visibility = View.VISIBLE
            }
        }
    }

    /**
     * App.getAdsViewModel is first called on first use, and the instance is kept for the
     * fragment's lifetime.
     */
    private val adsViewModelLazy = lazy { App.getAdsViewModel() }

    private fun getAdsViewModel(): AdsViewModel {
        return adsViewModelLazy.value
    }

    /**
     * Progress rises on every callback whatever granted holds. With a target of 2 the tip reads
     * "1/2" and then "2/2", and the second call records the behavior and requests the unlock.
     */
    private fun onRoleAdWatched(granted: Boolean) {
        roleAdProgress += 1
        binding.createRoleTip.text = "${roleAdProgress}/${roleUnlockTarget}  完成${roleUnlockTarget} 个视频任务，则解锁新增"
        if (roleAdProgress >= roleUnlockTarget) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other", "other", "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc, "自创角色解锁成功",
                "首页", ""
            )
            viewModel.createCustomRoleUnlock(roleUnlockId)
        }
    }

    /**
     * Same counting as the role version, against the scene target, and it requests the scene
     * unlock once progress reaches the target.
     */
    private fun onCustomSceneAdWatched(granted: Boolean) {
        sceneAdProgress += 1
        binding.sceneTip.text = "${sceneAdProgress}/${sceneUnlockTarget}  完成视频任务，开启一键自创"
        if (sceneAdProgress >= sceneUnlockTarget) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other", "other", "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc, "自创场景解锁成功",
                "首页", ""
            )
            viewModel.createMultiSceneUnlock(sceneUnlockId)
        }
    }

    /**
     * Used by the logged-in-or-ad createScene button; it counts and unlocks like
     * onCustomSceneAdWatched but records no behavior event.
     */
    private fun onSceneAdRewardGranted(granted: Boolean) {
        sceneAdProgress += 1
        binding.sceneTip.text = "${sceneAdProgress}/${sceneUnlockTarget}  完成视频任务，开启一键自创"
        if (sceneAdProgress >= sceneUnlockTarget) {
            viewModel.createMultiSceneUnlock(sceneUnlockId)
        }
    }

    //第一次选择角色解锁
    private fun checkFirstUnlock(){

        // A fresh token per attempt goes to the reward ad task and to the unlock-detail request,
        // whose result reaches the contentAiAdUnlockAdd observer.
        val requestId = UuidGenerator.generateHexToken()

        AdManager.requestAd(requireActivity(),
            SquareRewardAdTask(
                requestId,
                getAdsViewModel(),
                AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
                (activity as BaseActivity<*,*>).loadingDialog
            ) {
                viewModel.createContentAiAdUnlockDetail(aiAdConfigId.toString(),"unlock",requestId,"featured")
            },
            false
        )
    }
    /**
     * Logged-in users join at once with a fresh request id. Others get a dialog: confirming plays
     * a rewarded ad tagged with the dialog's groupId, and onAdsComplete joins using that groupId
     * as the request id.
     */
    private fun joinHarem(aiId: String) {
        val requestId = UuidGenerator.generateHexToken()
        if (App.isLogin()) {
            viewModel.joinHarem(aiId, requestId)
            return
        }
        val dialog = TipDialog2(mContext, "是否加入后宫", "完成观看任务，即可加入后宫")
        dialog.tipListener = (object : TipDialog2.TipDialog2Listener {
            override fun close() {
                // Closing the dialog shows an interstitial rather than joining.
                AdManager.showInterstitialAd(requireActivity(),
                    SquareFragmentJoinHaremCloseInterstitialInfo(
                        getAdsViewModel(),
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isLogin()
                )
            }

            override fun onSure(groupId: String) {
                AdManager.requestAd(requireActivity(),
                    SquareFragmentJoinHaremRewardAdTask(
                        groupId,
                        getAdsViewModel(),
                        AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value,
                        (activity as BaseActivity<*,*>).loadingDialog
                    ) {
                        dialog.lookAdsAdd()
                    },
                    false
                )
            }

            override fun onAdsComplete(groupId: String) {
                viewModel.joinHarem(aiId, groupId)
            }

            // The container is forced non-null, so a null container throws here.
            override fun onAdLoaded(container: FrameLayout?) {
                AdManager.showNativeAd(requireActivity(),
                    container!!,
                    SquareFragmentJoinHaremNativeAdInfo(
                        getAdsViewModel(),
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isLogin()
                )
            }
        })
        dialog.show()
    }

    private fun gotoFeatured(dataBean :PlazaPopularityData){
        // The id is stored before the unlock query because the result observers read aiAdConfigId
        // to open the chat.
        aiAdConfigId = dataBean.aiId.toString()
        viewModel.reportAiClick(dataBean.aiId.toString(), "featured")
        viewModel.fetchContentAiAdUnlocked(dataBean.aiId.toString())
    }
    /**
     * Resets paging, swaps the grid adapter and shows the custom-scene panel only for tab 1; the
     * list itself loads once the new tab's tags arrive.
     */
    private fun setSelectedTabClick(position: Int){
        currentTab = position
        pageNum = 1
        if (position == 0) {
            binding.recyclerView.adapter = roleAdapter
            binding.customScene.visibility = View.GONE
            viewModel.fetchPlazaTagOptions("popularity")
        } else if (position == 1) {
            binding.recyclerView.adapter = sceneAdapter
            binding.customScene.visibility = View.VISIBLE
            viewModel.fetchPlazaTagOptions("multi_scene")
        } else if (position == 2) {
            binding.recyclerView.adapter = plotAdapter
            binding.customScene.visibility = View.GONE
            viewModel.fetchPlazaTagOptions("story")
        }
    }
    companion object {
        const val TAB_POPULARITY = 0
        const val TAB_MULTI_SCENE = 1
        /**
         * Companion fields belong to the class, not the instance, so these values are shared by
         * every SquareFragment in the process.
         */
        private var roomId: Int = 0
        private var sceneId : Int = 0
        fun getRoomIdStatic(): Int {return this.roomId}
        fun getSceneIdStatic(): Int { return this.sceneId}
        fun setRoomIdValue(value: Int){this.roomId = value}
        fun setSceneIdValue(value: Int){this.sceneId = value}

        fun getMaxListSize(): Int = 90

        /** The fragment's square view model, for the ad tasks that report on its behalf. */
        fun getSquareViewModel(fragment: SquareFragment): SquareViewModel = fragment.viewModel

        /** The app-wide ads view model the fragment's ad tasks report to. */
        fun getAdsViewModelOf(fragment: SquareFragment): AdsViewModel = fragment.getAdsViewModel()

    }
}
