/*
 * Shows a two-column ranking grid that is filled page by page from HomeViewModel, with
 * pull-to-refresh and load-more. Tapping an item stores it in selectedRecord and asks the view
 * model whether it is unlocked. The unlockedState observer then opens MainChatActivity (unlocked
 * or VIP) or plays a reward ad. When the ad's callback fires, addUnlockDetail is called, and the
 * unlockDetailAdded observer opens ChatActivity. The page counter is shared between the requests
 * and the data observer, which uses it to decide whether to replace or append rows.
 */
package com.garnolio.fj.ui.fragment

import ad.splash.RewardAdTask
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.data.model.remote.user.RecordsData
import com.garnolio.fj.databinding.FragmentRankingBinding
import com.garnolio.fj.ui.activity.ChatActivity
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.adapter.RankingAdapter
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import adinfo.AdEcpmInfo

/**
 * 描述：排行榜
 */
class RankingFragment : BaseFragment<FragmentRankingBinding, HomeViewModel>() {
    /**
     * Counts load-more pulls for the life of the fragment; refresh and loadFirstPage never reset
     * it.
     */
    private var loadCount = 0
    /**
     * Record from the latest tap, read later by the unlock observers to build intent extras; a
     * null record yields the string "null" as the id.
     */
    private var selectedRecord: RecordsData? = null
    private var adapter: RankingAdapter? = null
    private val tag = "RankingFragment"
    /**
     * One-based page index: set to 1 by refresh, first load and re-show, incremented by load-more.
     * onAdConfigLoaded reads it, so it must still match the request whose result arrives.
     */
    private var page = 1
    private val pageSize = 10

    /**
     * Resolved on first use to the app-wide AdsViewModel instance held by App.
     */
    private val adsViewModel by lazy { createAdsViewModel() }
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRankingBinding {
        return FragmentRankingBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    private fun createAdsViewModel(): AdsViewModel = App.adsViewModel
    /**
     * A fresh hex token is made per attempt and handed both to the reward task and, through its
     * callback, to unlockAd, so the unlock detail carries the same token as the ad.
     */
    private fun showUnlockAdDialog(id: String) {
        val unlockToken = UuidGenerator.generateHexToken()
        viewModel.addBehavior(
            BehaviorTrigger.AI_RANK_ADS_DIALOG_CLICK.value,
            "other",
            "userClick",
            "排行榜解锁弹窗",
            "解锁视频点击",
            "",
            "",
            "首页",
            "",
        )
        AdManager.showRewardTask(
            requireActivity(),
            object : RewardAdTask(
                adsViewModel,
                AdTrigger.AI_RANKING_FIRST_UNLOCK.value,
                unlockToken,
                false,
                1,
                (activity as BaseActivity<*, *>).loadingDialog,
                {
                    unlockAd(id, unlockToken, it)
                }
            ) {
                // Becomes true only when onReward reports a verified reward; onAdClose reads it to
                // log completion or failure.
                var rewardGranted = false

                override fun onReward(
                    rewardItem: AdEcpmInfo?,
                    adUnitId: String?,
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    customData: Bundle?
                ) {
                    super.onReward(
                        rewardItem,
                        adUnitId,
                        rewardVerify,
                        rewardAmount,
                        customData
                    )
                    if (rewardVerify) {
                        rewardGranted = true
                    }
                }

                // A close without a verified reward, such as skipping early, is logged as a failed
                // unlock.
                override fun onAdClose(adInfo: AdEcpmInfo?, nvcResult: String?) {
                    super.onAdClose(adInfo, nvcResult)
                    if (rewardGranted) {
                        this@RankingFragment.viewModel.addBehavior(
                            BehaviorTrigger.AI_RANK_ADS_DIALOG_COMPLETE.value,
                            "other",
                            "other",
                            "排行榜解锁弹窗",
                            "解锁视频完成",
                            "",
                            "",
                            "首页",
                            "",
                        )
                    } else {
                        this@RankingFragment.viewModel.addBehavior(
                            BehaviorTrigger.AI_RANK_ADS_DIALOG_FAIL.value,
                            "other",
                            "other",
                            "排行榜解锁弹窗",
                            "解锁失败",
                            "",
                            "",
                            "首页",
                            "",
                        )
                    }
                }
            },
            false,
        )
    }

    override fun initData() {
        super.initData()
        // Adapter and listeners are set before the first page request so the first result has
        // somewhere to go.
        adapter = RankingAdapter(mContext)
        val gridLayoutManager = GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : RankingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: RecordsData?) {
                // A null item gives the id string "null" through toString.
                viewModel.recordAiAdClick(data?.id.toString(), "ranking")
                selectedRecord = data
                // The answer arrives later through unlockedState and is handled in
                // onAdUnlockStatus, which is why selectedRecord is set first.
                viewModel.checkAiAdUnlocked(data?.id.toString())
                viewModel.addBehavior(
                    BehaviorTrigger.AI_RANKING_ITEM_CLICK.value,
                    "other",
                    "userClick",
                    "排行榜",
                    "排行榜点击",
                    "",
                    "",
                    "启动页",
                    ""
                )
            }
        })
        //刷新
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        //加载
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        // First page request, filtered by the stored GENDER preference, which defaults to 0 when
        // unset.
        viewModel.loadAiConfigPage(
            page,
            pageSize,
            SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0),
            ""
        )
        viewModel.addBehavior(
            BehaviorTrigger.AI_RANKING_SHOW.value,
            "other",
            "userInto",
            "排行榜",
            "排行榜展示",
            "",
            "",
            "启动页",
            ""
        )
    }

    override fun initObserver() {
        super.initObserver()
        // Observers are bound to the view lifecycle, so results delivered after the view is
        // destroyed are not handled.
        viewModel.aiConfig.observe(viewLifecycleOwner) {
            onAdConfigLoaded(it)
        }
        viewModel.unlockedState.observe(viewLifecycleOwner) {
            onAdUnlockStatus(it)
        }
        viewModel.unlockDetailAdded.observe(viewLifecycleOwner) {
            onAdUnlockAdded(it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //如果fragment被展示了,重新加载第一页数据
        if (!hidden) {
            loadFirstPage()
        }
    }

    fun loadFirstPage() {
        // Resetting page before the request makes onAdConfigLoaded replace the list instead of
        // appending.
        page = 1
        viewModel.loadAiConfigPage(
            page,
            pageSize,
            SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0),
            ""
        )
    }

    private fun onRefresh(it: RefreshLayout) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_HOME_REFRESH.value,
            "other",
            "userClick",
            "排行榜",
            "下拉刷新",
            "",
            "",
            "启动页",
            ""
        )
        // Back to page 1 so the result replaces the list.
        page = 1
        viewModel.loadAiConfigPage(
            page,
            pageSize,
            SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0),
            ""
        )
        // The refresh indicator is closed right after the request is sent, not when data arrives.
        it.finishRefresh()
    }

    private fun onLoadMore(it: RefreshLayout) {
        // The counter is advanced before the request, so after the first page the first pull asks
        // for page 2 and appends.
        page++
        loadCount++;
        viewModel.loadAiConfigPage(
            page,
            pageSize,
            SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0),
            ""
        )
        it.finishLoadMore();
        // The equality check fires only on the fourth pull; later pulls skip it because the
        // counter keeps growing.
        if (loadCount == 4) {
            (context as MainActivity).onFeedbackClick()
        }
    }

    private fun onAdConfigLoaded(recordsData: AIConfigData) {
        AppLogger.instance.log(tag, "contentAiAdConfigPageResult: " + recordsData)
        // With page 1 the adapter's records are replaced and the whole list redrawn. Any other
        // page is appended. For example, with 10 rows shown and a page of 10, rows 10–19 are
        // reported as inserted.
        if (page == 1) {
            adapter?.replaceRecords(recordsData.records.toMutableList())
            adapter?.notifyDataSetChanged()
        } else {
            val newRecords = recordsData.records.toMutableList()
            // Appending pages: the new page's first position is the list size before the append,
            // and exactly the rows added are notified as inserted. If the adapter is missing, it
            // falls back to 0.
            val startIndex =
                if (adapter != null) adapter!!.records.size else 0
            adapter?.addRecords(newRecords)
            adapter?.notifyItemRangeInserted(startIndex, newRecords.size)
        }
    }

    /**
     * Handles the result of addUnlockDetail, which is sent from unlockAd after the reward ad.
     */
    private fun onAdUnlockAdded(status: Boolean) {
        AppLogger.instance.log(tag, "contentAiAdUnlockDetailAddResult: " + status)
        if (status) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_RANK_ADS_DIALOG_UNLOCK.value,
                "other",
                "other",
                "排行榜解锁弹窗",
                "解锁成功",
                "",
                "",
                "首页",
                ""
            )
            // Stops without navigating if the fragment is no longer attached to a context.
            val ctx = this@RankingFragment.context ?: return
            val record = selectedRecord
            val intent = Intent(ctx, ChatActivity::class.java).apply {
                // Uses the record chosen at tap time, since taps and results are not tied together
                // otherwise.
                putExtra("aiAdConfigId", record?.id.toString())
            }
            ctx.startActivity(intent)
        }
    }

    private fun onAdUnlockStatus(unlockedStatus: Boolean) {
        AppLogger.instance.log(tag, "aiAdUnlockDetailIsUnlockedResult: " + unlockedStatus)
        // VIP users go straight to chat even when the record is not unlocked.
        if (unlockedStatus || App.isVip()) {
            val ctx = this@RankingFragment.context ?: return
            val intent = Intent(ctx, MainChatActivity::class.java).apply {
                putExtra("aiAdConfigId", selectedRecord?.id.toString())
            }
            ctx.startActivity(intent)
        } else {
            // Locked and not VIP: a reward ad must be watched before the chat opens.
            showUnlockAdDialog(selectedRecord?.id.toString())
        }
    }

    /**
     * Stores an "unlock" detail for the record, with the ad's token and the "ranking" source; its
     * result comes back through unlockDetailAdded.
     */
    private fun unlockAd(id: String, unlockToken: String, status: Boolean) {
        viewModel.addUnlockDetail(id, "unlock", unlockToken, "ranking")
    }
}
