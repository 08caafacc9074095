/*
 * Shows an intimacy leaderboard for one AI, chosen by the aiAdConfigId intent extra, next to the
 * user's own rank, intimacy value and nickname. Loading is chained: loadAiDetails requests the AI,
 * the aiDetailsLiveData observer stores it as aiDetails and then calls loadAiRanking, and the
 * intimacyRankingLiveData observer fills the rank badge and the list. The climb button plays a
 * reward ad whose callback requests more intimacy. Each intimacyAddLiveData emission shows the new
 * value and opens a dialog that offers another reward ad. aiAdConfigId and aiDetails are the
 * shared state that the reloads and intimacy requests read.
 */
package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import adcallback.AdUnlockDialogTask
import ad.splash.NativeAdDelegate
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.NicknameGenerator
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.ranking.RankingData
import com.garnolio.fj.databinding.ActivityRankingBinding
import com.garnolio.fj.ui.adapter.IntimacyRankingAdapter
import com.garnolio.fj.ui.dialog.chat.AginUnlockDialog
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog
import com.garnolio.fj.ui.dialog.rank.RankSelectAIDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.IntimacyRankingViewModel
import adprovider.AdProviderApi

/**
 * AI 亲密度排行榜 Activity
 */
class RankingActivity : BaseActivity<ActivityRankingBinding, IntimacyRankingViewModel>() {
    
    // 排行数据适配器
    private var adapter: IntimacyRankingAdapter? = null

    // AI广告配置ID，用于获取相关配置信息
    private var aiAdConfigId: String = ""
    
    /**
     * Latest AI received on aiDetailsLiveData, null until the first one arrives. While it is null,
     * the list gets gender 0 and handleRewardVideo uses aiAdConfigId instead of its id.
     */
    private var aiDetails: AIDetailsData? = null

    private val tag = "RankingActivity"

    /**
     * Fetched from App on first access. Every ad call in this class, interstitial, native or
     * reward, receives it through getAdsModel.
     */
    private val adsViewModel: AdsViewModel by lazy { createAdsViewModel() }
    private fun createAdsViewModel(): AdsViewModel {
        return App.getAdsViewModel()
    }
    private fun getAdsModel() : AdsViewModel {
        return adsViewModel
    }

    override fun getViewBinding(): ActivityRankingBinding {
        return ActivityRankingBinding.inflate(layoutInflater)
    }


    override fun getViewModelClass(): Class<IntimacyRankingViewModel> {
        return IntimacyRankingViewModel::class.java
    }

    override fun initClick() {
        super.initClick()

        // 返回按钮点击事件处理
        binding.back.setOnClickListener {
            finish()
        }

        binding.changeNickname.setOnClickListener {

            showChangeAppellationDialog()

            // Every addBehavior call in this class passes the trigger's desc twice and the same
            // fixed page strings. Only the trigger and the action label (userClick, userClose or
            // userInto) vary.
            viewModel.addBehavior(BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.value,"other","userClick",
                "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,
                "","启动页", "")

        }

        binding.intimacyUp.setOnClickListener {

            AppLogger.log("IntimacyRankingFragment", "intimacyUp---Click")
            // A new token is made on each click and handed to the reward ad task along with the
            // AI_RANK_INTIMACY_UP trigger.
            val impExtData = UuidGenerator.generateHexToken()

            // Intimacy for this ad is requested through rewardCallback, which passes this activity
            // to handleRewardVideo. The dialog flow further down adds intimacy from onAdClose
            // instead.
            AdManager.showRewardAd(this, object : AdUnlockDialogTask(
                getAdsModel(),
                AdTrigger.AI_RANK_INTIMACY_UP.value,
                impExtData,
                false,
                0,
                loadingDialog = this.loadingDialog,
                rewardCallback = { handleRewardVideo(this) }
            ) {
                // 用户获得奖励后置为 true
                var rewarded : Boolean = false
                override fun onAdClose(provider: AdProviderApi?, adId: String?) {
                    super.onAdClose(provider, adId)
                }

                override fun onReward(
                    provider: AdProviderApi?,
                    adId: String?,
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    extra: Bundle?
                ) {
                    super.onReward(provider, adId, rewardVerify, rewardAmount, extra)
                    if (rewardVerify) {
                        rewarded = true
                    }
                }
            },false)

            viewModel.addBehavior(BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.value,"other","userClick",
                "排行榜", BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,
                "","启动页", "")

        }

        binding.selectAi.setOnClickListener {

            // The name filter is an empty string, so the list is not narrowed to the AI currently
            // shown.
            viewModel.loadIntimacyRanking( celebrity = "", gender = SharedPrefsUtils.getInt2(this,"GENDER",0))

            viewModel.addBehavior(BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.value,"other","userClick",
                "排行榜", BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,
                "","启动页", "")

        }

        // 设置排行列表点击事件
        adapter?.setOnItemClickListener(object : IntimacyRankingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: RankingData?) {
            }
        })

        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadAiDetails(aiAdConfigId)
            viewModel.loadUserInfoDetail()

            // finishRefresh runs right after the two requests are issued, so the spinner stops
            // before any new data is shown.
            it.finishRefresh()
        }
    }

    override fun initData() {
        super.initData()

        // 设置顶部工具栏的状态栏适配
        setupWindowInsetsForTopBar()

        // 获取传入的AI广告配置ID，从Intent中获取
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()

        // 初始化排行榜适配器
        adapter = IntimacyRankingAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        GlideUtils.loadDrawableFromRes(this,R.drawable.ic_rank_climbing,binding.intimacyUp)

        // 设置头像
        setHeadImages()


        // 开始加载AI配置信息
        viewModel.loadAiDetails(aiAdConfigId)

        viewModel.loadUserInfoDetail()
    }

    override fun initObserver() {
        super.initObserver()

        viewModel.intimacyRankingLiveData.observe(this){ contentAiAdConfigPageResult ->

            AppLogger.log(tag,"contentAiAdConfigPageResult: ${contentAiAdConfigPageResult}")

            // Reset to 15sp on every emission because the unranked branch shrinks it to 10sp.
            // Without the reset, a later result that has a rank would keep the small size.
            binding.tvRankingNumber.setTextSize(15f)

            // Both "0" and an empty or null rank count as unranked. For example, "0" hides the
            // medal icon and shows the unranked text at 10sp.
            if ("0" == contentAiAdConfigPageResult.myRankNo || TextUtils.isEmpty(contentAiAdConfigPageResult.myRankNo)){
                binding.tvRankingNumber.setTextSize(10f)
                binding.ivRankingIcon.setVisibility(View.GONE)
                binding.tvRankingNumber.setVisibility(View.VISIBLE)
                binding.tvRankingNumber.setText("未上榜")

            }else{

                // Ranks "1", "2" and "3" replace the number with a gold, silver or bronze icon.
                // Any other rank, such as "7", hides the icon and shows the text "7" at 15sp.
                if (contentAiAdConfigPageResult.myRankNo == "1"){
                    binding.ivRankingIcon.setVisibility(View.VISIBLE)
                    binding.tvRankingNumber.setVisibility(View.GONE)
                    binding.ivRankingIcon.setImageResource(R.drawable.ic_jin)
                } else if (contentAiAdConfigPageResult.myRankNo == "2"){
                    binding.ivRankingIcon.setVisibility(View.VISIBLE)
                    binding.tvRankingNumber.setVisibility(View.GONE)
                    binding.ivRankingIcon.setImageResource(R.drawable.ic_yin)
                } else if (contentAiAdConfigPageResult.myRankNo == "3"){
                    binding.ivRankingIcon.setVisibility(View.VISIBLE)
                    binding.tvRankingNumber.setVisibility(View.GONE)
                    binding.ivRankingIcon.setImageResource(R.drawable.ic_tong)
                } else {
                    binding.ivRankingIcon.setVisibility(View.GONE)
                    binding.tvRankingNumber.setVisibility(View.VISIBLE)
                    binding.tvRankingNumber.setText(contentAiAdConfigPageResult.myRankNo.toString())
                }

            }

            // One intimacy value fills both labels. Later intimacyAddLiveData emissions overwrite
            // both with intimacyAfter.
            binding.intimacy.setText(contentAiAdConfigPageResult.myIntimacyValue)
            binding.intimacyValue.setText(contentAiAdConfigPageResult.myIntimacyValue)

            // 更新排行列表适配器
            adapter?.apply {
                // Gender comes from the latest aiDetails, or 0 if none has arrived yet.
                // notifyDataSetChanged then rebinds the whole list.
                setItemsWithRankType(contentAiAdConfigPageResult.topList,aiDetails?.gender ?: 0)
                notifyDataSetChanged()
            }

        }

        viewModel.aiDetailsListLiveData.observe(this){ relatedAiists ->
            AppLogger.log(tag,"intimacyListResult: ${relatedAiists}")
            // Every emission builds and shows a new selection dialog.
            showRankSelectDialog(relatedAiists)
        }

        viewModel.aiDetailsLiveData.observe(this) { getAiAdConfigResult ->

            AppLogger.log(tag,"getAiAdConfigResult: ${getAiAdConfigResult}")

            // Stored before the ranking is requested, so that rank results read this AI's gender
            // and handleRewardVideo reads its id.
            aiDetails = getAiAdConfigResult
            GlideUtils.loadThumbnail(this,getAiAdConfigResult.avatar,binding.aiImg)
            binding.aiName.setText(getAiAdConfigResult.aiName)

            // Every details result reloads the ranking for aiAdConfigId, using gender from the
            // GENDER preference (default 0). This is how the refresh, onResume and AI selection
            // also end up refreshing the list.
            viewModel.loadAiRanking(aiAdConfigId = aiAdConfigId, gender = SharedPrefsUtils.getInt2(this,"GENDER",0))

        }

        viewModel.userInfoUpdatedLiveData.observe(this){ userInfoUpdateResult ->
            AppLogger.log(tag,"userInfoUpdateResult: ${userInfoUpdateResult}")
            // Only a true result shows the pending-review toast and reloads the ranking. A false
            // result changes nothing.
            if (userInfoUpdateResult){
                ToastUtil.showTopToast("更改成功，请等待审核")
                viewModel.loadAiRanking(aiAdConfigId = aiAdConfigId, gender = SharedPrefsUtils.getInt2(this,"GENDER",0))
            }
        }

        viewModel.intimacyAddLiveData.observe(this){ intimacyAddResult ->

            binding.intimacy.setText(intimacyAddResult.intimacyAfter.toString())
            // intimacyAfter replaces the displayed value. intimacyAdd, the amount gained, is
            // passed as text to the follow-up dialog.
            binding.intimacyValue.setText(intimacyAddResult.intimacyAfter.toString())

            //找回亲密度成功后
            showAgainUnlockDialog(intimacyAddResult.intimacyAdd.toString())
        }

        viewModel.userInfoDetailLiveData.observe(this){ resultValue ->

            if (TextUtils.isEmpty(resultValue?.userNickname)){
                binding.name.setText(NicknameGenerator.generateNickname(App.userInfo.id))
                binding.nickName.setText(NicknameGenerator.generateNickname(App.userInfo.id))
            }else{
                binding.name.setText(resultValue.userNickname)
                binding.nickName.setText(resultValue.userNickname)
            }

            binding.userId.setText("用户ID："+resultValue.userId)
        }

    }

    override fun onResume() {
        super.onResume()

        // Each resume requests the details again, and through the aiDetailsLiveData observer the
        // ranking as well.
        viewModel.loadAiDetails(aiAdConfigId)

    }

    /**
     * 设置头像图片
     */
    fun setHeadImages() {
        // 使用本地占位图
        val placeholderDrawable = R.drawable.ic_head_img
        // Both avatar views get the local placeholder. Nothing in this class loads another image
        // into them.
        binding.mineHeadImg.setImageResource(placeholderDrawable)
        binding.img.setImageResource(placeholderDrawable)
    }

    private fun showChangeAppellationDialog() {  // 显示更改称号的对话框

        val dialog: ChangeAppellationDialog =
            ChangeAppellationDialog(this)

        dialog.tipListener = object : ChangeAppellationDialog.TipListener { // 设置对话框的点击监听器
            override fun close() {

                // Closing the dialog shows an interstitial under the AI_DIALOG_CLOSE_SHOW_INTERS
                // trigger, with App.isVip() passed through to AdManager.
                AdManager.showInterstitial(this@RankingActivity, object : AdShowAction(getAdsModel(),AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {}, App.isVip())

                viewModel.addBehavior(BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.value,"other","userClose",
                    "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    "","启动页", "")

            }

            override fun onSure(appellation: String?) {

                // Dismissed before the request is made. appellation may be null and is passed to
                // updateUserNickname unchanged.
                dialog.dismiss()
                viewModel.updateUserNickname(appellation)
                viewModel.addBehavior(BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.value,"other","userClick",
                    "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    "","启动页", "")
            }

            override fun showNativeAd(layout: FrameLayout?) {

                // The container must be non-null, because layout!! throws if the dialog passes
                // null.
                AdManager.showNativeAd(this@RankingActivity, layout!!, object : NativeAdDelegate(getAdsModel(),
                    AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                ) {}, App.isVip())

            }

        }

        dialog.show() // 显示对话框

        viewModel.addBehavior(BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.value,"other","userInto",
            "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            "","启动页", "")
    }

    /**
     * 找回亲密度成功后
     */
    fun showAgainUnlockDialog(num : String) {

        // Created once when the dialog is built, so every reward ad started from this dialog
        // instance shares the same token.
        val impExtData = UuidGenerator.generateHexToken()

        val dialog: AginUnlockDialog =
            AginUnlockDialog(this, num)
        dialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun onSure() {

                // Intimacy is added only in onAdClose, and only after onReward has reported
                // rewardVerify as true. A skipped or unverified ad adds nothing.
                AdManager.showRewardAd(this@RankingActivity, object : AdUnlockDialogTask(
                    getAdsModel(),
                    AdTrigger.AI_AGAIN_LOOK.value,
                    impExtData, 
                    false,
                    0,
                    loadingDialog = this@RankingActivity.loadingDialog,
                    rewardCallback = {}
                ) {
                    // 用户获得奖励后置为 true，关闭广告时据此增加亲密度
                    var rewarded : Boolean = false
                    override fun onAdClose(provider: AdProviderApi?, adId: String?) {
                        super.onAdClose(provider, adId)
                        if (rewarded) {
                            // Targets aiAdConfigId, whereas handleRewardVideo prefers
                            // aiDetails.id.
                            this@RankingActivity.viewModel.addIntimacy(aiAdConfigId, "reward_video")
                        }
                    }

                    override fun onReward(
                        provider: AdProviderApi?,
                        adId: String?,
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        extra: Bundle?
                    ) {
                        super.onReward(provider, adId, rewardVerify, rewardAmount, extra)
                        if (rewardVerify) {
                            rewarded = true
                        }
                    }
                },false)

                viewModel.addBehavior(BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.value,"other","userClick",
                    "排行榜", BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    "","启动页", "")

            }

            override fun close() {
                AdManager.showInterstitial(this@RankingActivity, object : AdShowAction(getAdsModel(),AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {}, App.isVip())

                viewModel.addBehavior(BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.value,"other","userClose",
                    "排行榜", BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    "","启动页", "")
            }

            override fun showNativeAd(layout: FrameLayout?) {


                AdManager.showNativeAd(this@RankingActivity, layout!!, object : NativeAdDelegate(getAdsModel(),
                    AdTrigger.AI_TIMER_DIALOG_NATIVE.value
                ) {}, App.isVip())

            }
        }
        dialog.show()

        viewModel.addBehavior(BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.value,"other","userInto",
            "排行榜", BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            "","启动页", "")
    }


    /**
     * Lists the given AIs in a dialog. Picking one switches the screen to that AI by replacing
     * aiAdConfigId and reloading.
     */
    fun showRankSelectDialog(relatedAiists: List<AIDetailsData>) {
        var dialog: RankSelectAIDialog =
            RankSelectAIDialog(this, relatedAiists)

        dialog.setTipListener(object : RankSelectAIDialog.AISelectListener{
            override fun onAISelected(aid: String?) {

                // A null aid becomes an empty string, so both loads below also receive an empty
                // id. For example, aid "12" sets aiAdConfigId to "12", and both calls use "12".
                aiAdConfigId = aid ?: ""

                // 根据选择的AI ID加载该AI的亲密度排行榜
                viewModel.loadAiDetails(aid ?: aiAdConfigId)
                // The ranking is requested here directly, and again by the aiDetailsLiveData
                // observer once the new details come back.
                viewModel.loadAiRanking(aiAdConfigId = aid ?: aiAdConfigId, gender = SharedPrefsUtils.getInt2(this@RankingActivity,"GENDER",0))

                // Dismissed only after the loads are started, so the new aiAdConfigId is already
                // set when any result arrives.
                dialog.dismiss()

                viewModel.addBehavior(BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.value,"other","userClick",
                    "排行榜", BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,
                    "","启动页", "")

            }

        })

        dialog.show()
    }


    /**
     * 处理激励广告播放后的回调逻辑
     * @param activity 当前Activity实例，用于访问Activity中的成员变量和方法
     */
    private fun handleRewardVideo(activity: RankingActivity) {
        // A null aiDetails falls back to aiAdConfigId, the AI this screen targets.
        activity.viewModel.addIntimacy(
            aiId = activity.aiDetails?.id?.toString() ?: activity.aiAdConfigId,
            intimacyType = "reward_video"
        )
    }

}
