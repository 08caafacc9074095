/*
 * Shows a horizontally snapping carousel of hall records loaded from the view model, where the
 * centered card decides the text, counter and chat target shown below it. Loaded records are
 * copied into dataList and passed to CarouselAdapter, and adapter positions start at a multiple of
 * the list size so they can be reduced modulo that size to a real index. PagerSnapHelper picks the
 * centered child: every scroll rescales the visible children, and an idle scroll also refreshes
 * selectedData. A feedback listener is registered only between onResume and onPause; it logs
 * behavior events and shows an interstitial ad when the dialog closes. Locked cards unlock through
 * rewarded ads, after which the chat screen opens.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import adtask.InterstitialAdTask
import ad.splash.RewardAdTask
import admodel.AdEcpmInfo
import app.ads.AdManager

import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.ranking.HallData
import com.garnolio.fj.databinding.ActivityHallOfFameBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.ui.adapter.CarouselAdapter
import com.garnolio.fj.viewmodel.HallOfFameViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class HallOfFameActivity : BaseActivity<ActivityHallOfFameBinding, HallOfFameViewModel>() {
    private lateinit var carouselAdapter: CarouselAdapter
    private lateinit var snapHelper: PagerSnapHelper
    /**
     * Set only by updateCenterContent from the centered card, and read by the bottom button; it
     * stays null until data arrives and a center card is resolved.
     */
    var  selectedData: HallData? = null
    private lateinit var layoutManager: LinearLayoutManager
    private val tag = "HallOfFameActivity"

    // 分页参数
    private var currentPage = 1
    /**
     * Only one request, for page 1 with this size, is made in initData; currentPage is never
     * advanced in this class.
     */
    private val pageSize = 10
    // 数据管理
    private var dataList: MutableList<HallData> = mutableListOf()

    /**
     * Returns the child the snap helper treats as centered, or null when nothing is laid out; it
     * needs setupCarousel to have set snapHelper and layoutManager first.
     */
    private fun getCenterView(): View? {
        return snapHelper.findSnapView(layoutManager)
    }

    /**
     * Lazy initialized AdsViewModel instance.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun getViewBinding(): ActivityHallOfFameBinding {
        return ActivityHallOfFameBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HallOfFameViewModel> {
        return HallOfFameViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        binding.button.setOnClickListener {
            // A null selectedData (no data yet) also falls through to the toast.
            if (selectedData?.unlocked == true) {
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("aiAdConfigId", selectedData?.id.toString())
                startActivity(intent)
            } else {
                ToastUtil.showTopToast("需要解锁才能互动哦")
            }
        }
        binding.btnFeedback.setOnClickListener {
            viewModel.recordBehavior(
                BehaviorTrigger.AI_FAME_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick", "名人堂",
                "名人堂反馈按钮点击",
                "名人堂反馈按钮点击", "", "首页", ""
            )
            FeedbackManager.showFeedback(this)
        }
    }

    /**
     * setupCarousel must run before the load, because the hallOfFame observer uses the lateinit
     * adapter and layoutManager.
     */
    override fun initData() {
        super.initData()
        // 初始化轮播图面板
        setupCarousel()
        // Requests the first page with the gender stored in preferences, defaulting to 0 when none
        // is saved.
        viewModel.loadCelebrityHall(currentPage, pageSize,  SharedPrefsUtils.getInt2(this, "GENDER", 0)  , "")
    }

    override fun initObserver() {
        super.initObserver()

        //接收到名人堂的数据
        viewModel.hallOfFame.observe(this) { result ->
            AppLogger.d(tag, "celebrityHallResult records size: ${result.records?.size ?: 0}")
            // Null or empty records leave the current carousel contents unchanged.
            if (result.records?.isNotEmpty() == true) {
                updateCarouselData(result.records!!)
            } else {
                AppLogger.d(tag, "celebrityHallResult records is empty!")
            }
        }

        //接收反馈接收
        viewModel.feedbackResult.observe(this) { result ->
            if (result) {
                ToastUtil.showTopToast("反馈成功")
            }
        }

        //接收解锁的数据
        viewModel.unlockResult.observe(this) { }
    }


    /**
     * Because this is logged in onDestroy, the close event fires whenever the activity is
     * destroyed, not only when the back button is pressed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.recordBehavior(
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.value,
            "other",
            "userClose", "名人堂",
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.desc, "", "首页", ""
            )
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the addListener call in onResume, so dialog callbacks reach this screen only
        // while it is in the foreground and the listener is never added twice.
        FeedbackManager.removeListener(feedbackListener)
    }

    override fun onResume() {
        super.onResume()
        //添加反馈监听器
        FeedbackManager.addListener(feedbackListener)
    }

    /**
     * Created during construction, so it already exists when onResume first registers it.
     */
    private val feedbackListener = object : FeedbackManager.FeedbackListener {
        override fun show() {
            viewModel.recordBehavior(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto", "名人堂", "名人堂反馈弹框展示",
                "名人堂反馈弹框展示", "", "首页", ""
            )

        }

        // The interstitial is requested before the close event is logged, and App.isVip() is
        // passed through to AdManager.
        override fun close() {
            //展示插屏广告
            AdManager.showInterstitial(
                this@HallOfFameActivity, object : InterstitialAdTask(
                    adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    showOnLoad = true
                ) {}, App.isVip()
            )
            viewModel.recordBehavior(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose", "名人堂", "名人堂反馈弹框关闭",
                "名人堂反馈弹框关闭", "", "首页", ""
            )
        }

        override fun onTip(content: String?, contact: String?, type: String?) {
            // Null dialog fields are sent as empty strings.
            viewModel.submitUserFeedback(
                content ?: "", contact ?: "",
                type ?: ""
            )
            viewModel.recordBehavior(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick", "名人堂", "名人堂反馈弹框提交成功",
                "名人堂反馈弹框提交成功", "", "首页", ""
            )
        }
    }


    /**
     * 设置轮播图
     */
    private fun setupCarousel() {
        // 创建横向布局管理器
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.carouselRecyclerView.layoutManager = layoutManager
        // 配置居中对齐器（核心：确保每次滑动有且只有一个居中对齐）
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.carouselRecyclerView)

        // 设置适配器
        carouselAdapter = CarouselAdapter(this@HallOfFameActivity)
        // At this point dataList is still empty, because the load in initData starts after
        // setupCarousel returns.
        carouselAdapter.replaceHallData(dataList)
        carouselAdapter.setOnItemClickListener(object : CarouselAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: HallData?) {
                // 只需把目标位置传给封装逻辑
                smoothScrollToIndex(position)
                if (data?.unlocked == true) {
                    val intent = Intent(this@HallOfFameActivity, ChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", data?.id.toString())
                    startActivity(intent)
                }
            }

            // Both branches below change the shared HallData object in place and then redraw only
            // the visible range, so other copies of that record update when they are next bound.
            override fun onAdClick(adGroupId: String, data: HallData?) {
                //看广告解锁
                AdManager.showRewardAd(
                    this@HallOfFameActivity,
                    object : RewardAdTask(
                        adsViewModel,
                        AdTrigger.AI_HALL_OF_FAME_UNLOCK.value,
                        adGroupId,
                        false,
                        0,
                        loadingDialog,
                        { success ->
                                if (data?.adsNum!! < 1){
                                    //未完成广告数量+1
                                    if (data != null) {
                                        data.adsNum = data.adsNum + 1
                                    }
                                    // 只更新当前可视的 ItemView
                                    val first = layoutManager.findFirstVisibleItemPosition()
                                    val last = layoutManager.findLastVisibleItemPosition()
                                    if (first != -1 && last != -1) {
                                        // For example, with positions 4 to 6 visible, this redraws
                                        // 3 items starting at 4; the full refresh is used only
                                        // when no visible position is known.
                                        carouselAdapter.notifyItemRangeChanged(first, last - first + 1)
                                    } else {
                                        carouselAdapter.notifyDataSetChanged()
                                    }
                                }else {
                                    // The card is marked unlocked locally right after this
                                    // request, and the chat screen then opens for that record's
                                    // id.
                                    viewModel.unlockAiAdDetail(
                                        data?.id.toString(),
                                        "unlockCelebrity",
                                        adGroupId,
                                        "Celebrity"
                                    )
                                    if (data != null) {
                                        data.unlocked = true
                                    }
                                    // 只更新当前可视的 ItemView
                                    val first = layoutManager.findFirstVisibleItemPosition()
                                    val last = layoutManager.findLastVisibleItemPosition()
                                    if (first != -1 && last != -1) {
                                        carouselAdapter.notifyItemRangeChanged(first, last - first + 1)
                                    } else {
                                        carouselAdapter.notifyDataSetChanged()
                                    }
                                    val intent = Intent(this@HallOfFameActivity, ChatActivity::class.java)
                                    intent.putExtra("aiAdConfigId", data?.id.toString())
                                    startActivity(intent)
                                }

                        }
                    ) {

                        var rewarded = false
                        override fun onAdClose(ecpm: AdEcpmInfo?, placement: String?) {
                            super.onAdClose(ecpm, placement)
                        }

                        override fun onReward(
                            ecpm: AdEcpmInfo?,
                            placement: String?,
                            rewardSuccess: Boolean,
                            rewardCount: Int,
                            rewardData: Bundle?
                        ) {
                            super.onReward(ecpm, placement, rewardSuccess, rewardCount, rewardData)
                            if (rewardSuccess) rewarded = true
                        }
                    },
                    false
                )
            }
        })
        binding.carouselRecyclerView.adapter = carouselAdapter
        // 如果有数据，滚动到中间位置
        if (dataList.isNotEmpty()) {
            val middlePosition = getMiddlePosition()
            // Posted so the scroll runs after the adapter is attached and a layout pass can
            // happen.
            binding.carouselRecyclerView.post {
                binding.carouselRecyclerView.scrollToPosition(middlePosition)
            }
        }
        binding.carouselRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle is when the snap has settled, so the final scales are applied and the text
                // below is refreshed; the onScrolled callback below only rescales.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    updateItemScalesForChildren()
                    updateCenterContent()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateItemScalesForChildren() // 根据 child 的位置动态调整
            }
        })
    }


    /**
     * Compares each attached child with the snap view's position, so the highlight jumps to the
     * new card once the snap helper's choice changes rather than blending during a drag.
     */
    private fun updateItemScalesForChildren() {
        val centerView = getCenterView() ?: return
        val centerPos = layoutManager.getPosition(centerView)
        val childCount = binding.carouselRecyclerView.childCount
        for (i in 0 until childCount) {
            val child = binding.carouselRecyclerView.getChildAt(i)
            val pos = layoutManager.getPosition(child)
            val isCenter = pos == centerPos
            // 不做过大缩放，仅做轻微淡化/缩放
            val scale = if (isCenter) 1f else 0.85f
            child.scaleX = scale
            child.scaleY = scale
            // 可选：更改透明度
            child.alpha = if (isCenter) 1f else 0.6f
        }
    }


    private fun updateCarouselData(newDataList: List<HallData>) {
        AppLogger.d(tag,"updateCarouselData size: ${newDataList.size}")
        // The same list instance is cleared and refilled, and it is the list handed to the
        // adapter, so both see the new records.
        dataList.clear()
        dataList.addAll(newDataList)
        // 更新适配器数据
        carouselAdapter.replaceHallData(dataList)
        carouselAdapter.notifyDataSetChanged()
        if (dataList.isNotEmpty()) {
            val middlePosition = getMiddlePosition()
            // The first post scrolls after the layout caused by notifyDataSetChanged. The nested
            // post waits for the layout after that scroll, so getCenterView can find the centered
            // child.
            binding.carouselRecyclerView.post {
                binding.carouselRecyclerView.scrollToPosition(middlePosition)
                binding.carouselRecyclerView.post {
                    updateCenterContent()
                }
            }
        }
    }

    /**
     * 获取中间位置
     */
    private fun getMiddlePosition(): Int {
        if (dataList.isNotEmpty()) {
            // Rounds 100000 down to a multiple of the list size, so it maps to real index 0. With
            // 7 items, 100000 % 7 = 5, giving 99995, and 99995 % 7 = 0; with 10 items the result
            // is 100000.
            return 100000 - 100000 % dataList.size
        }
        return 0
    }


    /**
     * 更新中间内容区域
     */
    private fun updateCenterContent() {
        if (dataList.isEmpty()) return
        val centerView = getCenterView() ?: return
        val centerAdapterPos = layoutManager.getPosition(centerView)
        // 转换为原始数据索引（适配循环）
        val realPos = ((centerAdapterPos % dataList.size) + dataList.size) % dataList.size
        selectedData = dataList[realPos]
        binding.content.text = selectedData?.introduction ?: ""
        // The counter is one-based, so realPos 0 of 7 shows "1/7".
        binding.tvCount.text = "${realPos + 1}/${dataList.size}"
        AppLogger.d(tag, "updateCenterContent realPosition=$realPos, aiName=${selectedData?.aiName}")
    }

    private fun smoothScrollToIndex(targetRealPos: Int) {
        // With no data there is no wrap-around to compute, so the raw index is used as the adapter
        // position.
        if (dataList.isEmpty()) {
            binding.carouselRecyclerView.smoothScrollToPosition(targetRealPos)
            return
        }
        val n = dataList.size            // 真实数据量
        // Falls back to the starting middle position when no child is centered yet.
        val mid = getCenterView()?.let { layoutManager.getPosition(it) } ?: getMiddlePosition()

        // 当前中间View的真实索引
        val currentRealPos = ((mid % n) + n) % n

        // 1) 计算相对位移（最短路径）
        var delta = targetRealPos - currentRealPos

        // 2) 允许跨界最短路径
        if (delta > n / 2) {
            delta -= n
        } else if (delta < -n / 2) {
            delta += n
        }

        // 3) 最终滚动目标坐标 = mid + delta
        val targetAdapterPos = mid + delta

        // The target is relative to the current adapter position, so the carousel moves at most
        // half the list length in either direction.
        binding.carouselRecyclerView.smoothScrollToPosition(targetAdapterPos)
    }

 }
