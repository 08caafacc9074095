/*
 * Shows the user's coin flow records as a paged list. initData builds the list and refresh
 * listeners, then asks the view model for page 1. The coinFlowData observer puts each result into
 * the adapter and ends the refresh or load-more. The mutable page field links the pieces: the
 * listeners set it before each request, the observer reads it to replace or append, and
 * rollbackPage steps it back when a load fails.
 */
package com.garnolio.fj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.coin.CurrencyDetailsBean

import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.DateTimeUtils
import com.garnolio.fj.data.model.remote.coin.CoinFlowRecordData
import com.garnolio.fj.databinding.ActivityCurrencyDetailsBinding
import com.garnolio.fj.ui.adapter.CurrencyDetailsAdapter
import com.garnolio.fj.viewmodel.CurrencyDetailsViewModel

/**
 * 交易流水明细页：
 * - 基类：BaseActivity<ActivityCurrencyDetailsBinding, CurrencyDetailsViewModel>
 * - 分页加载流水，刷新/加载全走 refreshLayout
 * - 错误：监听 apiException + errorState，收到就回滚 page 并结束刷新/加载
 */
class CurrencyDetailsActivity : BaseActivity<ActivityCurrencyDetailsBinding, CurrencyDetailsViewModel>() {

    /**
     * Reset to 1 by refresh, raised by load-more before the request, and lowered by rollbackPage,
     * so it always names the page last asked for.
     */
    var page = 1
    /**
     * Sent with every request and compared against the returned count to detect the last page.
     */
    val pageSize = 20
    var adapter: CurrencyDetailsAdapter? = null

    override fun getViewBinding(): ActivityCurrencyDetailsBinding = ActivityCurrencyDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<CurrencyDetailsViewModel> = CurrencyDetailsViewModel::class.java

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        FontHelper.applyToTextView(binding.titleText, 2)
        setupRecyclerView()
        bindRefreshListeners()

        // Runs after setupRecyclerView, so the adapter exists before the first page's results
        // arrive.
        loadRecords()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.coinFlowData.observe(this) { data ->
            if (data == null) { rollbackPage(); return@observe }
            // A response without a record list is handled like a failed load.
            val records = data.records ?: run { rollbackPage(); return@observe }

            // Page 1 replaces the whole list, so a refresh drops every page loaded earlier.
            if (page == 1) {
                adapter?.replaceItems(toItems(records))
            } else {
                adapter?.addItems(toItems(records))
            }

            // For example, a page of 12 records (fewer than 20) turns on the footer's no-more-data
            // state, which stops further load-more.
            if (records.size < pageSize) {
                binding.footer.setNoMoreData(true)
            }

            // 收尾
            binding.refreshLayout.finishRefresh()
            // Both are finished whichever gesture started the load.
            binding.refreshLayout.finishLoadMore()
        }

        // 错误兜底：回滚 page + 收尾刷新/加载
        viewModel.apiException.observe(this) { rollbackPage() }
        viewModel.errorState.observe(this) { rollbackPage() }
    }

    fun loadRecords() {
        viewModel.loadCoinFlowPage(page, pageSize)
    }

    /**
     * If formatting throws, the raw timestamp is shown instead, or an empty string when it is
     * null.
     */
    fun formatTime(ts: String?): String {
        return try {
            DateTimeUtils.formatIsoToDateTime(ts)
        } catch (e: Exception) {
            ts ?: ""
        }
    }

    fun rollbackPage() {
        // Never drops below 1. For example, a failed load of page 3 returns page to 2, while a
        // failed page 1 stays at 1.
        if (page > 1) page--
        // 收尾刷新/加载
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * The title uses sceneDesc, then bizTypeDesc, then an empty string, whichever is first
     * non-null.
     */
    fun toItems(records: List<CoinFlowRecordData>): List<CurrencyDetailsBean> {
        return records.map { r ->
            CurrencyDetailsBean(
                id = r.flowId.toString(),
                titleText = r.sceneDesc ?: r.bizTypeDesc ?: "",
                timeText = formatTime(r.createTime),
                amountRaw = r.changeAmount,
                coinTypeText = r.coinType.toString()
            )
        }
    }

    fun bindRefreshListeners() {
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            // Clears the no-more-data state so load-more works again after a refresh.
            binding.footer.setNoMoreData(false)
            loadRecords()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is advanced first so the observer appends the result, and rollbackPage
            // undoes it if the load fails.
            page++
            loadRecords()
        }
    }

    fun setupRecyclerView() {
        adapter = CurrencyDetailsAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycler.adapter = adapter
    }
}
