/*
 * Shows an intimacy leaderboard for one selected AI, along with the current user's own rank,
 * intimacy value, nickname and id. Loads start from initData, onHiddenChanged (when shown) and
 * pull-to-refresh, and each calls loadAiDetails with an id resolved as selectedId, then
 * MainActivity.getUserId(), then an empty string. onAiDetailsLoaded stores the details and
 * requests the ranking, and onRankingLoaded fills the rank badge, the intimacy text and the
 * adapter. The companion selectedId is shared by every instance of the fragment and can be set by
 * the feed result or the AI select dialog. Reward ads lead to addIntimacy, whose result opens a
 * dialog offering another reward, and each button click also logs a behavior event through
 * addBehavior.
 */
package com.garnolio.fj.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdDisplayHelper
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.NicknameGenerator
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.UserInfoDetailsData
import com.garnolio.fj.data.model.remote.ranking.IntimacyRankingData
import com.garnolio.fj.data.model.remote.ranking.RankingData
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.databinding.FragmentIntimacyRankingBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.ui.adapter.IntimacyRankingAdapter
import com.garnolio.fj.ui.dialog.chat.AginUnlockDialog
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog
import com.garnolio.fj.ui.dialog.rank.RankSelectAIDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.IntimacyRankingViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import adprovider.AdProviderApi
import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask

/**
 * The base class receives the binding from getViewBinding and the view model from the class
 * returned by getViewModelClass.
 */
class IntimacyRankingFragment : BaseFragment<FragmentIntimacyRankingBinding, IntimacyRankingViewModel>() {
    private val TAG = "IntimacyRankingFragment"
    /**
     * On first access, the lazy delegate reads the application-wide App.adsViewModel and then
     * keeps that instance, so every ad task in this fragment shares it.
     */
    private val adsViewModel: AdsViewModel by lazy { createAdsViewModel() }

    /**
     * Stays null until initData creates it, so any null-safe call on it before then does nothing.
     */
    private var adapter: IntimacyRankingAdapter? = null
    override fun getViewModelClass(): Class<IntimacyRankingViewModel> {
        return IntimacyRankingViewModel::class.java
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIntimacyRankingBinding {
        return FragmentIntimacyRankingBinding.inflate(inflater, container, false)
    }

    private fun createAdsViewModel(): AdsViewModel {
        return App.adsViewModel
    }

    override fun initClick() {
        super.initClick()
        binding.changeNickname.setOnClickListener(this::onChangeNameClick)
        binding.intimacyUp.setOnClickListener(this::onIntimacyUpClick)

        binding.selectAi.setOnClickListener(this::onPullRankClick)

        // This registration reaches the adapter only if initData has already run, because initData
        // is where the adapter is created.
        adapter?.setOnItemClickListener(object : IntimacyRankingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: RankingData?) {}
        })

        // 设置下拉刷新监听
        binding.refreshLayout.setOnRefreshListener(this::onRefresh)
    }

    override fun initData() {
        super.initData()
        // 创建适配器(默认值)
        adapter = IntimacyRankingAdapter(mContext)
        // 设置RecyclerView
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // Uses a vertical, non-reversed list for the ranking rows.
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter

        // 加载爬榜按钮图片
        GlideUtils.loadDrawableFromRes(mContext, R.drawable.ic_rank_climbing, binding.intimacyUp)

        // Placeholder avatars are set before any data arrives, so no stale image shows while the
        // loads are in flight.
        setDefaultImages()
        // 获取AI信息
        val smallId = selectedId ?: MainActivity.getUserId() ?: ""
        // The details result reaches onAiDetailsLoaded, which then requests the ranking, so the
        // ranking is not requested directly here.
        viewModel.loadAiDetails(smallId)
        viewModel.loadUserInfoDetail()
    }

    private fun setDefaultImages() {
        binding.mineHeadImg.setImageResource(R.drawable.ic_head_img)
        binding.image.setImageResource(R.drawable.ic_head_img)
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so callbacks stop once the fragment's view is
     * destroyed and resume against the new view.
     */
    override fun initObserver() {
        super.initObserver()
        // 设置亲密度排行数据
        viewModel.intimacyRankingLiveData.observe(viewLifecycleOwner, this::onRankingLoaded)
        // 获取选择的 AI 信息
        viewModel.aiDetailsListLiveData.observe(viewLifecycleOwner, this::onIntimacyListLoaded)
        // 获取 AI 详情
        viewModel.aiDetailsLiveData.observe(viewLifecycleOwner, this::onAiDetailsLoaded)
        // 修改用户昵称
        viewModel.userInfoUpdatedLiveData.observe(viewLifecycleOwner, this::onUserInfoUpdated)
        // 添加亲密度
        viewModel.intimacyAddLiveData.observe(viewLifecycleOwner, this::onIntimacyAdded)
        // 设置用户信息
        viewModel.userInfoDetailLiveData.observe(viewLifecycleOwner, this::onUserInfoLoaded)
        // 设置首页信息流
        viewModel.aiAdConfigLiveData.observe(viewLifecycleOwner, this::handleRecordsResult)
    }

    /**
     * Receives the featured page that refreshList requests and may choose the first AI as the
     * default selection.
     */
    private fun handleRecordsResult(data: AIConfigData) {
        if (data.records.size != 0 && selectedId == null) {
            // A non-empty feed result sets the selection to its first record only while nothing
            // is selected yet, so a choice made in the select dialog survives later un-hides.
            // An empty records list leaves the selection and details untouched.
            selectedId = data.records[0]?.id.toString()
            // Starts the details, then ranking chain for the newly chosen AI, the same chain that
            // initData starts.
            viewModel.loadAiDetails(data.records[0]?.id.toString())
        }
    }

    /**
     * Two detail loads can follow an un-hide while nothing is selected yet: one right away for the
     * fallback id, and another from handleRecordsResult when the feed page returns.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the transition to visible does work; hiding the fragment triggers no loads.
        if (!hidden) {
            // Resets the avatars and asks for the featured page, whose result can set selectedId
            // through handleRecordsResult.
            refreshList()
            // 获取 AI 信息
            val id = selectedId ?: MainActivity.getUserId() ?: ""
            viewModel.loadAiDetails(id)
        }
    }

    companion object {
        /**
         * Kept in the companion, so it outlives any single fragment instance and is read by every
         * load path that resolves an id.
         */
        var selectedId: String? = null
    }
    /**
     * The last details delivered. onRankingLoaded reads its gender and onRewardAdResult reads its
     * id.
     */
    var aiDetails: AIDetailsData? = null

    /**
     * Writes the post-add total to both intimacy views, then offers another reward using the
     * amount that was just added.
     */
    private fun onIntimacyAdded(data: IntimacyAddData){
        binding.intimacy.text = data.intimacyAfter.toString()
        binding.intimacyValue.text = data.intimacyAfter.toString()
        // 弹出增加亲密度的再领取tips
        showAgainUnlockDialog(data.intimacyAdd.toString())
    }
    /**
     * myRankNo arrives as a string. "0" or empty means unranked, "1" to "3" get medal icons, and
     * any other value is shown as text, so "7" hides the icon and shows 7.
     */
    private fun onRankingLoaded(data : IntimacyRankingData){
        AppLogger.d(TAG, "contentAiAdConfigPageResult: $data")
        // The size is reset to 15 first, so an earlier unranked render at 10 does not carry over
        // to a ranked result.
        binding.tvRankingNumber.setTextSize(15f)
        // TextUtils.isEmpty also treats null as empty, so a missing rank is shown as unranked.
        if (data.myRankNo == "0" || TextUtils.isEmpty(data.myRankNo)) {
            binding.tvRankingNumber.setTextSize(10f)
            binding.ivRankingIcon.visibility = View.GONE
            binding.tvRankingNumber.visibility = View.VISIBLE
            binding.tvRankingNumber.text = "未上榜"
        } else {
            if (data.myRankNo == "1") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_jin)
            } else if (data.myRankNo == "2") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_yin)
            } else if (data.myRankNo == "3") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_tong)
            } else {
                binding.ivRankingIcon.visibility = View.GONE
                binding.tvRankingNumber.visibility = View.VISIBLE
                binding.tvRankingNumber.text = data.myRankNo.toString()
            }
        }

        // Both intimacy views are overwritten with the same value, the one that onIntimacyAdded
        // also updates.
        binding.intimacy.text = data.myIntimacyValue
        binding.intimacyValue.text = data.myIntimacyValue
        // The rank type falls back to 0 when no details have loaded or they carry no gender; for
        // example, a null aiDetails gives 0.
        adapter?.setItemsWithRankType(data.topList, if (aiDetails?.gender == null) 0 else aiDetails?.gender!! )
        // The whole list is redrawn after its items are replaced, with no per-item change
        // tracking.
        adapter?.notifyDataSetChanged()
    }
    private fun onIntimacyUpClick(view: View){
        AppLogger.d(TAG, "intimacyUp---Click")
        // 奖励广告任务唯一ID
        val rewardAdTaskUniqueId = UuidGenerator.generateHexToken()

        // 亲密度 增加亲密度
        AdDisplayHelper.showRewardAd(
            requireActivity(),
            object : RewardAdTask(
                adsViewModel,
                AdTrigger.AI_RANK_INTIMACY_UP.value,
                rewardAdTaskUniqueId,
                false,
                0,
                (activity as BaseActivity<*, *>).loadingDialog,
                { isReward ->
                    onRewardAdResult(isReward)
                }
            ) {
                private var rewarded = false
                override fun onReward(
                    adProvider: AdProviderApi,
                    messageId: String,
                    isReward: Boolean,
                    resultCode: Int,
                    errorMessage: Bundle?
                ) {
                    super.onReward(adProvider, messageId, isReward, resultCode, errorMessage)
                    if (isReward) {
                        rewarded = true
                    }
                }

                override fun onAdClose(adProvider: AdProviderApi, messageId: String) {
                    super.onAdClose(adProvider, messageId)
                }
            },
            false
        )
        // The click is logged right after the ad request is issued and does not wait for the ad to
        // finish or reward.
        val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK
        viewModel.addBehavior(
            behaviorTrigger.value,
            "other",
            "userClick",
            "排行榜",
            behaviorTrigger.desc,
            behaviorTrigger.desc,
            "",
            "启动页",
            ""
        )
    }
    /**
     * Saves the details for later use by the ranking and reward paths, loads the avatar thumbnail
     * and name, then requests the ranking.
     */
    private fun onAiDetailsLoaded(aiDetails: AIDetailsData){
        AppLogger.d(TAG, "getAiAdConfigResult: $aiDetails")
        this.aiDetails = aiDetails

        val url: String? = aiDetails.avatar
        GlideUtils.loadThumbnail(mContext, url, binding.aiImage)

        binding.aiName.text = aiDetails.aiName
        // 获取亲密度排行数据
        val id = selectedId ?: MainActivity.getUserId() ?: ""
        // The ranking id is resolved from selectedId again rather than from aiDetails.id, and the
        // gender comes from the "GENDER" preference, defaulting to 0.
        viewModel.loadAiRanking(id, SharedPrefsUtils.getInt2(mContext, "GENDER", 0))
    }
    private fun onRefresh(refreshLayout: RefreshLayout){
        // 获取 AI 信息
        val id = selectedId ?: MainActivity.getUserId() ?: ""
        // Reloads the details, and through onAiDetailsLoaded also the ranking, plus the user info.
        viewModel.loadAiDetails(id)
        viewModel.loadUserInfoDetail()
        // The refresh indicator is closed right away, not when the loads complete.
        refreshLayout.finishRefresh()
    }
    private fun showAiSelectDialog(aiDetails: List<AIDetailsData?>?) {
        // A null list throws at the non-null assertion, and null entries inside it are dropped
        // before the dialog gets the list.
        val dialog = RankSelectAIDialog(mContext, aiDetails!!.filterNotNull())
        dialog.tipListener = object : RankSelectAIDialog.AISelectListener {
            override fun onAISelected(aiId: String?) {
                // Writing the companion field means later refreshes and un-hides reuse this AI,
                // and handleRecordsResult will no longer replace it.
                selectedId = aiId
                // 获取 AI 信息
                val id = aiId ?: MainActivity.getUserId() ?: ""
                // The details load also requests the ranking through onAiDetailsLoaded, so with
                // the direct call that follows, the ranking is requested twice.
                viewModel.loadAiDetails(id)
                // 获取亲密度排行数据
                viewModel.loadAiRanking(id, SharedPrefsUtils.getInt2(mContext, "GENDER", 0))
                dialog.dismiss()
                val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK
                viewModel.addBehavior(
                    behaviorTrigger.value,
                    "other",
                    "userClick",
                    "排行榜",
                    behaviorTrigger.desc,
                    behaviorTrigger.desc,
                    "",
                    "启动页",
                    ""
                )
            }
        }
        dialog.show()
    }
    /**
     * Opens a new select dialog every time the list data emits.
     */
    private fun onIntimacyListLoaded(aiDetails: List<AIDetailsData?>?){
        AppLogger.d(TAG, "intimacyListResult: $aiDetails")
        showAiSelectDialog(aiDetails)
    }
    private fun onUserInfoUpdated(updateNickname: Boolean){
        AppLogger.d(TAG, "userInfoUpdateResult: $updateNickname")
        // Only a true result shows the review toast and reloads the ranking so the new nickname
        // can appear in the list; false does nothing.
        if (updateNickname) {
            // 弹出更改成功的toast
            ToastUtil.showShort("更改成功，请等待审核")

            // 获取亲密度排行数据
            val id = selectedId ?: MainActivity.getUserId() ?: ""

            viewModel.loadAiRanking(id, SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
            )
        }
    }

    /**
     * 领取奖励广告回调
     */
    private fun onRewardAdResult(isReward: Boolean) {
        // The target is the id of the last loaded details; before they load, the selected id.
        val id = aiDetails?.id?.toString() ?: selectedId ?: MainActivity.getUserId() ?: ""
        // The intimacy result comes back through onIntimacyAdded, which opens the dialog offering
        // another reward.
        viewModel.addIntimacy(id, "reward_video")
    }
    /**
     * Requests the ranking list with an empty id and the saved gender, then logs the click.
     */
    private fun onPullRankClick(view: View){
        // 获取下拉榜单
        viewModel.loadIntimacyRanking("", SharedPrefsUtils.getInt2(mContext, "GENDER", 0))

        val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK
        viewModel.addBehavior(
            behaviorTrigger.value,
            "other",
            "userClick",
            "排行榜",
            behaviorTrigger.desc,
            behaviorTrigger.desc,
            "",
            "启动页",
            ""
        )
    }
    /**
     * Opens the nickname dialog first, then logs the click.
     */
    private fun onChangeNameClick(view: View){
        showChangeAppellationDialog()

        val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK
        viewModel.addBehavior(
            behaviorTrigger.value,
            "other",
            "userClick",
            "排行榜",
            behaviorTrigger.desc,
            behaviorTrigger.desc,
            "",
            "启动页",
            ""
        )
    }
    /**
     * An empty or null nickname is replaced in both views by a nickname generated from
     * App.userInfo.id; otherwise the server nickname is shown.
     */
    private fun onUserInfoLoaded(data: UserInfoDetailsData){
        if (TextUtils.isEmpty(data.userNickname)) {
            binding.name.text = NicknameGenerator.generateNickname(App.userInfo.id)
            binding.nickName.text = NicknameGenerator.generateNickname(App.userInfo.id)
        } else {
            binding.name.text = data.userNickname
            binding.nickName.text = data.userNickname
        }

        // The id is shown after a fixed label prefix.
        binding.userId.text = "用户ID：" + data.userId
    }
    /**
     * 显示更改称呼的dialog
     */
    private fun showChangeAppellationDialog() {
        // The dialog's listener does three things: fills its native ad slot, submits the new
        // nickname, and shows an interstitial when it is closed.
        val dialog = ChangeAppellationDialog(mContext)
        dialog.tipListener = (
            object : ChangeAppellationDialog.TipListener {
                // A null container throws at the non-null assertion; App.isVip() is passed through
                // to the ad helper.
                override fun showNativeAd(container: FrameLayout?) {
                    // 信息流广告
                    AdDisplayHelper.showNativeAd(
                        requireActivity(),
                        container!!,
                        object : NativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ) {},
                        App.isVip()
                    )
                }

                override fun onSure(name: String?) {
                    //  提交更改名字后的处理
                    dialog.dismiss()

                    // The result is delivered to onUserInfoUpdated through
                    // userInfoUpdatedLiveData.
                    viewModel.updateUserNickname(name)
                    val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT
                    viewModel.addBehavior(
                        behaviorTrigger.value,
                        "other",
                        "userClick",
                        "排行榜",
                        behaviorTrigger.desc,
                        behaviorTrigger.desc,
                        "",
                        "启动页",
                        ""
                    )
                }

                // Closing the dialog requests an interstitial for the dialog-close trigger and
                // logs a close event.
                override fun close() {
                    // 插屏广告
                    AdDisplayHelper.showAdAction(
                        requireActivity(),
                        object : AdShowAction(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true){

                        },
                        App.isVip()
                    )

                    val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE
                    viewModel.addBehavior(
                        behaviorTrigger.value,
                        "other",
                        "userClose",
                        "排行榜",
                        behaviorTrigger.desc,
                        behaviorTrigger.desc,
                        "",
                        "启动页",
                        ""
                    )
                }
            }
        )
        // The dialog-show event is logged after show() is called.
        dialog.show()

        val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW
        viewModel.addBehavior(
            behaviorTrigger.value,
            "other",
            "userInto",
            "排行榜",
            behaviorTrigger.desc,
            behaviorTrigger.desc,
            "",
            "启动页",
            ""
        )
    }
    /**
     * 弹出增加亲密度的再领取tips
     */
    fun showAgainUnlockDialog(intimacyAdd: String) {
        // The token is made once per dialog, so every reward ad started from this dialog's onSure
        // uses the same id.
        val rewardAdTaskUniqueId3 = UuidGenerator.generateHexToken()

        val dialog = AginUnlockDialog(requireActivity(), intimacyAdd)
        dialog.tipListener = (
            object : AginUnlockDialog.TipListener {
                override fun showNativeAd(container: FrameLayout?) {
                    // 信息流
                    AdDisplayHelper.showNativeAd(
                        requireActivity(),
                        container!!,
                        object : NativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIMER_DIALOG_NATIVE.value
                        ) {},
                        App.isVip()
                    )
                }

                // Starts a reward ad whose intimacy grant happens in onAdClose rather than in the
                // result lambda, then logs the click.
                override fun onSure() {
                    // 提交提示领取

                    AdDisplayHelper.showRewardAd(
                        requireActivity(),
                        object : RewardAdTask(
                            adsViewModel,
                            AdTrigger.AI_AGAIN_LOOK.value,
                            rewardAdTaskUniqueId3,
                            false,
                            0,
                            (activity as BaseActivity<*, *>).loadingDialog,
                            { isReward ->
                            }
                        ) {
                            // 提示框 领取
                            private var rewarded = false

                            // Only records that a reward was granted; the grant itself waits until
                            // the ad closes.
                            override fun onReward(
                                adProvider: AdProviderApi,
                                messageId: String,
                                isReward: Boolean,
                                resultCode: Int,
                                errorMessage: Bundle?
                            ) {
                                super.onReward(adProvider, messageId, isReward, resultCode, errorMessage)
                                if (isReward) {
                                    rewarded = true
                                }
                            }

                            // Intimacy is added only if onReward flagged a reward before the
                            // close. A successful add returns through onIntimacyAdded, which opens
                            // this dialog again.
                            override fun onAdClose(adProvider: AdProviderApi, messageId: String) {
                                super.onAdClose(adProvider, messageId)
                                if (rewarded) {
                                    // Unlike onRewardAdResult, this id does not look at aiDetails;
                                    // it resolves from selectedId, then the user id, then an empty
                                    // string.
                                    val id = selectedId ?: MainActivity.getUserId() ?: ""
                                    // The label makes sure the fragment's view model is called
                                    // from inside the anonymous task object.
                                    this@IntimacyRankingFragment.viewModel.addIntimacy(id, "reward_video")
                                }
                            }
                        },
                        false
                    )

                    // The click is logged as soon as the ad request is issued.
                    val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK
                    viewModel.addBehavior(
                        behaviorTrigger.value,
                        "other",
                        "userClick",
                        "排行榜",
                        behaviorTrigger.desc,
                        behaviorTrigger.desc,
                        "",
                        "启动页",
                        ""
                    )
                }

                // Like the nickname dialog's close, this requests the dialog-close interstitial
                // and then logs a close event.
                override fun close() {
                    // 插屏广告
                    AdDisplayHelper.showAdAction(
                        requireActivity(),
                        object : AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true){

                        },
                        App.isVip()
                    )

                    // This close event uses its own trigger, separate from the one used by the
                    // nickname dialog.
                    val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE
                    viewModel.addBehavior(
                        behaviorTrigger.value,
                        "other",
                        "userClose",
                        "排行榜",
                        behaviorTrigger.desc,
                        behaviorTrigger.desc,
                        "",
                        "启动页",
                        ""
                    )
                }
            }
        )
        dialog.show()

        val behaviorTrigger: BehaviorTrigger = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW
        viewModel.addBehavior(
            behaviorTrigger.value,
            "other",
            "userInto",
            "排行榜",
            behaviorTrigger.desc,
            behaviorTrigger.desc,
            "",
            "启动页",
            ""
        )
    }
    /**
     * Redraws the current rows with placeholder avatars, then requests page 1 of 10 "featured"
     * records for the saved gender; the result goes to handleRecordsResult.
     */
    fun refreshList() {
        setDefaultImages()

        // Redraws the rows already in the adapter; new ranking data only arrives later through the
        // details and ranking chain.
        adapter?.notifyDataSetChanged()
        // 设置首页信息流
        viewModel.loadAiAdConfigPage(
            1,
            10,
            SharedPrefsUtils.getInt2(mContext, "GENDER", 0),
            "featured"
        )
    }
}
