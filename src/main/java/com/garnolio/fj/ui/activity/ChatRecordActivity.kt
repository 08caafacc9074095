package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import ad.splash.RewardAdTask
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.LastMessageData
import com.garnolio.fj.databinding.ActivityChatRecordBinding
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.adapter.ChatRecordAdapter
import com.garnolio.fj.ui.dialog.FeedbackDialog
import com.garnolio.fj.viewmodel.ChatRecordViewModel

/**
 * 聊天记录页：最近聊过的角色，每个角色一行（最后一条回复、亲密度阶段、时间）
 *
 * Opened from MineFragment and SquareFragment. The list is paged from
 * aiChatConsumptionRecord/lastMessage/page; a row opens that role's chat, its heart raises the
 * intimacy after a rewarded ad (VIP members skip the ad), and the top-right button sends feedback.
 */
class ChatRecordActivity : BaseActivity<ActivityChatRecordBinding, ChatRecordViewModel>() {

    /**
     * One-based page index. Page 1 replaces the rows and later pages are appended, so a refresh
     * must reset it before loading.
     */
    private var page = 1
    private val pageSize = 20
    private var adapter: ChatRecordAdapter? = null
    private val adsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityChatRecordBinding = ActivityChatRecordBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatRecordViewModel> = ChatRecordViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        adapter = ChatRecordAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : ChatRecordAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: LastMessageData?) {
                openChat(data)
            }

            override fun onIntimacyClick(data: LastMessageData?) {
                raiseIntimacy(data)
            }
        })
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            binding.refreshLayout.setNoMoreData(false)
            loadRecords()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; an error rolls it back.
            page++
            loadRecords()
        }
        loadRecords()
        recordBehavior("userInto", "聊天记录页展示")
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.btnFeedback.setOnClickListener { showFeedbackDialog() }
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.lastRecordData.observe(this) { data ->
            val records = data.records
            if (page == 1) {
                adapter?.setData(records.toMutableList())
            } else {
                adapter?.addRecords(records)
            }
            adapter?.notifyDataSetChanged()
            // A short page is the last one, e.g. 7 rows with a page size of 20.
            if (records.size < pageSize) {
                binding.refreshLayout.setNoMoreData(true)
            }
            finishLoading()
        }
        viewModel.intimacyAddData.observe(this) { data ->
            dismissLoadingDialog()
            ToastUtil.showTopToast("亲密度+${data.intimacyAdd}")
            // The stage and points shown in the rows come from the list, so it is fetched again.
            page = 1
            binding.refreshLayout.setNoMoreData(false)
            loadRecords()
        }
        viewModel.feedbackResult.observe(this) {
            ToastUtil.showTopToast("反馈成功")
        }
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
            // This undoes the increment made by load-more, so a retry asks for the same page.
            if (page > 1) page--
            finishLoading()
        }
    }

    private fun loadRecords() {
        viewModel.lastMessagePage(page, pageSize)
    }

    private fun finishLoading() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /** The role of a record is its first aiInfos entry, or the record's own aid without one. */
    private fun roleIdOf(data: LastMessageData?): String? {
        val id = data?.aiInfos?.firstOrNull()?.id?.takeIf { it != 0 }?.toString() ?: data?.aid
        return id?.takeIf { it.isNotEmpty() }
    }

    private fun openChat(data: LastMessageData?) {
        val aiId = roleIdOf(data) ?: return
        recordBehavior("userClick", "点击聊天记录-$aiId")
        val intent = Intent(this, MainChatActivity::class.java)
        intent.putExtra("aiAdConfigId", aiId)
        startActivity(intent)
    }

    /**
     * The intimacy is added as "reward_video" only after the rewarded ad has been reported to the
     * server; VIP members get it without the ad.
     */
    private fun raiseIntimacy(data: LastMessageData?) {
        val aiId = roleIdOf(data) ?: return
        recordBehavior("userClick", "点击涨亲密度-$aiId")
        if (App.isVip()) {
            showLoadingDialog()
            viewModel.aiIntimacyAdd(aiId, "reward_video")
            return
        }
        AdManager.showRewardAd(
            this,
            object : RewardAdTask(
                adsViewModel,
                AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                UuidGenerator.generateHexToken(),
                false,
                0,
                loadingDialog,
                { viewModel.aiIntimacyAdd(aiId, "reward_video") }
            ) {},
            false
        )
    }

    private fun showFeedbackDialog() {
        recordBehavior("userClick", "点击反馈按钮")
        val dialog = FeedbackDialog(this)
        dialog.setTipListener(object : FeedbackDialog.TipListener {
            override fun close() {
                AdManager.showIntersAd(
                    this@ChatRecordActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onSubmit(people: String?, scene: String?, halloffame: String?) {
                viewModel.submitUserFeedback(people.orEmpty(), scene.orEmpty(), halloffame.orEmpty())
            }
        })
        dialog.show()
    }

    private fun recordBehavior(behaviorType: String, detail: String) {
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MINE_EVENT.value, "other", behaviorType, "聊天记录页",
            BehaviorTrigger.AI_MINE_EVENT.desc, BehaviorTrigger.AI_MINE_EVENT.desc,
            detail, "我的", ""
        )
    }
}
