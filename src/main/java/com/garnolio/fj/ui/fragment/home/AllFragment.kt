package com.garnolio.fj.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.user.RoleListData
import com.garnolio.fj.databinding.FragmentHomeAllBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.role.RoleCenterActivity
import com.garnolio.fj.ui.adapter.home.HomeAllAdapter
import com.garnolio.fj.viewmodel.home.HomeViewModel

/**
 * 全部页：按页加载全部推荐角色（content/recommend/all），下拉刷新、上拉加载更多。
 * A card opens the role centre, where chat is started and unlocked; the friend icon opens the
 * role's moments tab and the harem icon switches to the harem tab.
 */
class AllFragment : BaseFragment<FragmentHomeAllBinding, HomeViewModel>() {
    private val logTag = "AllFragment"

    private val pageSize = 10

    /** The page last loaded; 1 is the first page. */
    private var currentPage = 1

    /** The page last requested; 1 is the first page. */
    private var requestedPage = 1

    private lateinit var allAdapter: HomeAllAdapter

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?)
            : FragmentHomeAllBinding = FragmentHomeAllBinding.inflate(inflater, container, false)

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initData() {
        super.initData()
        allAdapter = HomeAllAdapter(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = allAdapter
        resetAndLoad()
    }

    override fun initClick() {
        super.initClick()
        binding.refreshLayout.setOnRefreshListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_HOME_REFRESH.value,
                "other",
                "userClick",
                "全部页",
                "下拉刷新",
                "",
                "",
                "启动页",
                ""
            )
            resetAndLoad()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadPage(currentPage + 1)
        }
        allAdapter.setOnItemClickListener(object : HomeAllAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, roleListData: RoleListData) {
                recordCardClick("点击角色卡片", roleListData)
                openRoleCenter(roleListData, 0)
            }

            override fun onHeadImgClick(view: View?, position: Int, roleListData: RoleListData) {
                recordCardClick("点击头像", roleListData)
                openRoleCenter(roleListData, 0)
            }

            override fun onFriendClick(view: View?, position: Int, roleListData: RoleListData) {
                recordCardClick("点击朋友圈", roleListData)
                openRoleCenter(roleListData, 3)
            }

            override fun onAddHaremClick(view: View?, position: Int, roleListData: RoleListData) {
                recordCardClick("点击加入后宫", roleListData)
                (activity as? MainActivity)?.selectHaremTab()
            }
        })
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.rolePageList.observe(viewLifecycleOwner) { page ->
            currentPage = requestedPage
            AppLogger.d(logTag, "recommendAllResult: page $currentPage, $page")
            val records = page?.records ?: emptyList()
            // The first page replaces the list; later pages are appended.
            if (currentPage == 1) {
                allAdapter.replaceRoles(records.toMutableList())
            } else {
                allAdapter.addRoles(records)
            }
            allAdapter.notifyDataSetChanged()
            binding.refreshLayout.finishRefresh()
            // A page shorter than pageSize is the last one.
            if (records.size < pageSize) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
        // A failed request must not leave the header or footer spinning.
        viewModel.errorState.observe(viewLifecycleOwner) {
            binding.refreshLayout.finishRefresh(false)
            binding.refreshLayout.finishLoadMore(false)
        }
    }

    /**
     * 重新从第一页加载（性别切换、下拉刷新）
     */
    fun resetAndLoad() {
        binding.refreshLayout.setNoMoreData(false)
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        requestedPage = page
        viewModel.loadRecommendAll(
            page,
            pageSize,
            SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
        )
    }

    private fun recordCardClick(chain: String, role: RoleListData) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
            "other",
            "userClick",
            "全部页",
            BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
            BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
            "$chain-${role.aiId}-${role.aiName}",
            "启动页",
            ""
        )
    }

    private fun openRoleCenter(role: RoleListData, tab: Int) {
        requireActivity().startActivity(
            Intent(requireActivity(), RoleCenterActivity::class.java)
                .putExtra("aiAdConfigId", role.aiId.toString())
                .putExtra("extra_tab_position", tab)
        )
    }
}
