/*
 * Lets the user assign actors to a story's roles, then unlock the story and enter its chat.
 * initData loads the story detail, and its observer fills the role list. Tapping a row stores
 * selectedIndex and loads candidate actors; onRolesLoaded opens a dialog whose confirm writes the
 * choice into storyDetail.roleList. The start button validates the filled roles, passes if the
 * story is unlocked or the user is VIP, and otherwise needs a rewarded ad. It then saves the
 * roles, and a true save result enters the story and opens PlotChatActivity.
 */
package com.garnolio.fj.ui.activity.square

import android.content.Intent
import android.util.TypedValue
import android.view.View
import app.ads.AdManager
import app.ads.UuidGenerator
import ad.splash.RewardAdTask
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.api.BindingsItem
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.RoleList
import com.garnolio.fj.data.model.remote.square.StoryDetailData
import com.garnolio.fj.data.model.remote.square.StoryEnterData
import com.garnolio.fj.databinding.ActivityCreatePlotChatBinding
import com.garnolio.fj.ui.activity.chat.PlotChatActivity
import com.garnolio.fj.ui.adapter.square.SceneAddRoleAdapter
import com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration
import com.garnolio.fj.ui.dialog.square.AddRoleToSceneDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.square.CreateViewModel
import adinfo.AdEcpmInfo

class CreatePlotChatActivity : BaseActivity<ActivityCreatePlotChatBinding, CreateViewModel>() {

    private var storyId: String? = null
    /**
     * Cached by showStoryDetail. While it is null, the unlocked check fails and onConfirm changes
     * nothing.
     */
    private var storyDetail: StoryDetailData? = null
    private var roleAdapter: SceneAddRoleAdapter? = null
    /**
     * Row position of the last tapped role, -1 until a tap. onConfirm writes the chosen actor into
     * this index.
     */
    private var selectedIndex = -1
    /**
     * Passed into RewardAdTask when an ad unlock is needed.
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding() = ActivityCreatePlotChatBinding.inflate(layoutInflater)

    override fun getViewModelClass() = CreateViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        storyId = intent.getStringExtra("storyId").toString()
        roleAdapter = SceneAddRoleAdapter(this)
        binding.roleRecyclerView.adapter = roleAdapter
        binding.roleRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        // Row spacing converted from dp to pixels, so the 12 dp value becomes 36 px on a display
        // with density 3.0; the second value is always 0.
        binding.roleRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    resources.displayMetrics
                ).toInt(), TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0f,
                    resources.displayMetrics
                ).toInt()
            )
        )
        // The result arrives through the storyDetail observer, which calls showStoryDetail.
        viewModel.loadStoryDetail(storyId.toString())
        viewModel.addBehavior(
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
            "other",
            "userInto",
            "创建剧情页面",
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            "剧情创建页展示",
            "首页",
            ""
        )
        FontHelper.applyToTextView(binding.plotDesc)
        FontHelper.applyToTextView(binding.plotTitle, 2)
        FontHelper.applyToTextView(binding.title, 2)
    }
    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener(this::onBackClick)
        // Uses the adapter created in initData; if roleAdapter were still null, the safe call
        // would skip this and taps would do nothing.
        roleAdapter?.setOnItemClickListener(object : SceneAddRoleAdapter.AddRoleItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: RoleList) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                    "other",
                    "userClick",
                    "创建剧情页面",
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                    "点击加入角色按钮",
                    "首页",
                    ""
                )
                // Stored before the load because onConfirm runs later and needs to know which row
                // to fill.
                selectedIndex = position
                // The candidate list comes back through aiDetailsList, whose observer opens the
                // picker dialog.
                viewModel.loadIntimacyList("", null)
            }
        })
        binding.intoPlotImage.setOnClickListener(this::onStartPlotClick)
    }

    override fun initObserver() {
        super.initObserver()
        // These observers chain the screen's flow: detail fills the list, a true save triggers
        // enterStory, the enter result navigates, and the candidate list opens the picker.
        viewModel.storyDetail.observe(this) { detail ->
            showStoryDetail(detail)
        }
        viewModel.storySelectRolesResult.observe(this) { b ->
            onSaveResult(b)
        }
        viewModel.storyEnter.observe(this) { detail ->
            navigateToPlotChat(detail)
        }
        viewModel.aiDetailsList.observe(this) { roles ->
            onRolesLoaded(roles)
        }
    }

    /**
     * 检查角色是否有效（至少2个角色，包含一个USER类型），返回是否通过验证
     */
    fun checkRolesValid(): Boolean {
        // A role counts as filled only when actorType is non-empty. Example: three roles typed
        // USER, AI and empty give two ids and pass both checks below.
        val selected = roleAdapter?.msg?.filter { !it.actorType.isNullOrEmpty() } ?: emptyList()
        val roleIds = selected.map { it.roleId.toString() }
        val bindings: List<BindingsItem> =
            selected.map { BindingsItem(it.roleId.toString(), it.actorType.toString(), it.actorAiId.toString()) }

        if (roleIds.size < 2) {
            ToastUtil.showTopToast("至少选择2个角色")
            return false
        }
        // Among the filled roles, at least one must be typed exactly "USER", so two AI roles alone
        // are rejected.
        if (bindings.find { it.actorType == "USER" } == null) {
            ToastUtil.showTopToast("未选择用户自己")
            return false
        }
        return true
    }

    /**
     * 提交剧情创建，保存角色并进入剧情
     */
    fun submitCreate(token: String) {
        // Rebuilds the filled roles from the adapter at submit time, so any assignment made before
        // this call is included.
        val selected = roleAdapter?.msg?.filter { !it.actorType.isNullOrEmpty() } ?: emptyList()
        val roleIds = selected.map { it.roleId.toString() }
        val bindings: List<BindingsItem> =
            selected.map { BindingsItem(it.roleId.toString(), it.actorType.toString(), it.actorAiId.toString()) }

        // The save result arrives through storySelectRolesResult, and only a true result goes on
        // to enterStory.
        viewModel.selectStoryRoles(storyId.toString(), roleIds, bindings, token)
    }

    // 开始剧情点击：已解锁 → VIP → 广告解锁，之后提交角色
    private fun onStartPlotClick(view: View) {
        // Validation runs before any unlock path, so no ad is shown for an invalid role set.
        if (!checkRolesValid()) return
        // One token is made per click and is given to both the reward task and the save call.
        val token = UuidGenerator.generateHexToken()
        // Only an explicit true counts; a missing detail or null flag goes on to the VIP or ad
        // path.
        if (storyDetail?.unlocked == true) {
            viewModel.addBehavior(
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                "other",
                "userClick",
                "创建剧情页面",
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                "已解锁进入剧情",
                "首页",
                ""
            )
            submitCreate(token)
            return
        }
        viewModel.addBehavior(
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
            "other",
            "userClick",
            "创建剧情页面",
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            "未解锁进入剧情",
            "首页",
            ""
        )
        // VIP users skip the ad, but the event above is still logged as a locked entry.
        if (App.isVip()) {
            submitCreate(token)
            return
        }
        // Only the reward callback submits the roles. Closing the ad without a reward just logs a
        // failed unlock, and the user stays on this page.
        AdManager.showRewardAd(
            this,
            object : RewardAdTask(
                adsViewModel,
                AdTrigger.AI_CREATE_PLOT_UNLOCK.value,
                token,
                false,
                0,
                loadingDialog,
                { unlocked ->
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                        "other",
                        "other",
                        "创建剧情页面",
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                        "剧情解锁成功",
                        "首页",
                        ""
                    )
                    submitCreate(token)
                }
            ) {
                // 广告关闭回调，上报剧情解锁失败
                override fun onAdClose(adInfo: AdEcpmInfo?, source: String?) {
                    // The base close handling runs first; a close without a reward is the
                    // failed unlock and is logged.
                    super.onAdClose(adInfo, source)
                    // isRewardArrived comes from RewardAdTask and is checked after the base close
                    // handling has run.
                    if (!isRewardArrived) this@CreatePlotChatActivity.viewModel.addBehavior(
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                        "other",
                        "other",
                        "创建剧情页面",
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                        BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                        "剧情解锁失败",
                        "首页",
                        ""
                    )
                }

            },
            false
        )
    }

    // ─── 辅助方法 ────────────────────────────────────────────

    private fun navigateToPlotChat(data: StoryEnterData) {
        // Only roomId is passed to the chat screen.
        val intent = Intent(this, PlotChatActivity::class.java)
        intent.putExtra("roomId", data.roomId.toString())
        startActivity(intent)
        // Finishing here means Back from the chat does not return to this setup page.
        finish()
    }

    private fun showStoryDetail(storyDetail: StoryDetailData) {
        // Kept for the unlocked check and for the role edits in onConfirm.
        this.storyDetail = storyDetail
        binding.title.text = storyDetail.storyName.toString()
        GlideUtils.loadThumbnail(
            this,
            storyDetail.coverUrl,
            binding.img
        )
        binding.plotDesc.text = storyDetail.description.toString()
        // The whole list is redrawn, since roles can change in any row.
        roleAdapter?.setData(storyDetail.roleList)
        roleAdapter?.notifyDataSetChanged()
    }

    private fun onSaveResult(b: Boolean) {
        // A false result does nothing, and the user stays on this page.
        if (b) {
            viewModel.enterStory(storyId.toString())
        }
    }

    private fun onRolesLoaded(roles: MutableList<AIDetailsData>) {
        val nickname = App.userInfo.nickname
        // A non-numeric user id becomes 0.
        val userId = App.userInfo.id.toIntOrNull() ?: 0
        // Puts the user at position 0, so the dialog lists the user before the returned actors;
        // the received list itself is changed.
        roles.add(0, AIDetailsData(userId, nickname))

        val addRoleSceneTipDialog =
            AddRoleToSceneDialog(this@CreatePlotChatActivity, roles)
        addRoleSceneTipDialog.setTipListener(object : AddRoleToSceneDialog.RoleConfirmListener {
            override fun onConfirm(data: AIDetailsData?, actorType: String?) {
                // 同一角色已被其他位置选用时，先从那些位置移除
                val newId = data?.id ?: 0
                if (newId != 0) {
                    // Keeps each actor in one role. Example: row 0 holds actor 5 and the user
                    // picks actor 5 for row 1, so row 0 is cleared and row 1 gets actor 5.
                    storyDetail?.roleList?.forEachIndexed { index, role ->
                        if (index != selectedIndex && role.actorAiId == newId) {
                            // 清空旧角色数据
                            role.actorType = null
                            role.actorAiId = 0
                            role.actorDisplayName = null
                            role.avatarUrl = null
                        }
                    }
                }
                // 设置新角色数据
                storyDetail?.roleList?.get(selectedIndex)?.actorType = actorType
                storyDetail?.roleList?.get(selectedIndex)?.actorAiId = data?.id ?: 0
                storyDetail?.roleList?.get(selectedIndex)?.actorDisplayName = data?.aiName
                storyDetail?.roleList?.get(selectedIndex)?.avatarUrl = data?.avatar
                // Redraws every row, so cleared rows and the new assignment show together.
                roleAdapter?.notifyDataSetChanged()
            }
        })
        addRoleSceneTipDialog.show()
    }

    fun onBackClick(view: View) {
        finish()
    }
}
