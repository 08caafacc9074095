/*
 * Lets the user pick roles and enter a scene description, then creates a multi-role scene and
 * opens its group chat. initData sets up two lists: a vertical list of candidate roles filled from
 * the view model's aiDetailsList, and a horizontal list of chosen roles that the click listener
 * keeps in step with taps on the first list. The create button checks the input, then either calls
 * createMultiScene directly or shows a reward ad whose callback asks the view model to unlock.
 * When the unlock result arrives, its observer logs a behavior event and calls createMultiScene
 * with the current selection. When the create result arrives, the scene and room ids are stored
 * through SquareFragment and GroupChatActivity is started.
 */
package com.garnolio.fj.ui.activity.square

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.UuidGenerator
import ad.splash.RewardAdTask
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.databinding.ActivityCreateSceneBinding
import com.garnolio.fj.ui.activity.chat.GroupChatActivity
import com.garnolio.fj.ui.adapter.square.SceneRoleAdapter
import com.garnolio.fj.ui.adapter.square.SelectRoleAdapter
import com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration
import com.garnolio.fj.ui.fragment.square.SquareFragment
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.square.CreateViewModel

class CreateSceneActivity : BaseActivity<ActivityCreateSceneBinding, CreateViewModel>() {

    private var sceneRoleAdapter: SceneRoleAdapter? = null

    private var selectRoleAdapter: SelectRoleAdapter? = null

    // 延迟获取全局 AdsViewModel
    private val adsViewModel: AdsViewModel by lazy { createAdsViewModel() }

    private fun createAdsViewModel(): AdsViewModel {
        return App.getAdsViewModel()
    }

    override fun getViewBinding(): ActivityCreateSceneBinding {
        return ActivityCreateSceneBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener {
            finish()
        }

        // The listener is attached only if initData has already created sceneRoleAdapter. With a
        // null adapter, the ?. call does nothing and taps never reach the selected list.
        sceneRoleAdapter?.setOnItemClickListener(object : SceneRoleAdapter.RoleItemClickListener {

            override fun onItemClick(view: View?, position: Int, entity: AIDetailsData?) {
                if (entity != null) {
                    // Whether position is in selectedIds decides between adding and removing the
                    // entity. A null adapter or set gives null, which falls into the remove
                    // branch.
                    val isChecked = sceneRoleAdapter?.selectedIds?.contains(position)
                    selectRoleAdapter?.roleList?.let { list ->
                        if (isChecked == true) {
                            list.add(entity)
                        } else {
                            list.remove(entity)
                        }
                        selectRoleAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })

        binding.button.setOnClickListener {
            if (binding.sceneDesc.text.isNullOrBlank()) {
                ToastUtil.showTopToast("请输入场景描述")
                return@setOnClickListener
            }
            // Ids are sent as strings. For example, one selected role gives a size of 1, and the
            // check below stops with a toast.
            val roleIds = selectRoleAdapter?.roleList?.map { it.id.toString() } ?: emptyList()
            if (roleIds.size < 2) {
                ToastUtil.showTopToast("请选择角色")
                return@setOnClickListener
            }

            if (App.isAdEnabled()) {
                viewModel.createMultiScene(binding.sceneDesc.text.toString(), roleIds)
            } else {
                // The same session id goes into the ad task and into unlockMultiScene, so the
                // unlock request names the ad session that was watched.
                val adSessionId = UuidGenerator.generateHexToken()
                // The callback ignores its Boolean argument, so the unlock is requested whatever
                // value the ad task passes.
                val task = object : RewardAdTask(
                    adsViewModel,
                    AdTrigger.AI_CREATE_SCENE_UNLOCK.value,
                    adSessionId,
                    false,
                    0,
                    loadingDialog,
                    { _: Boolean ->
                        // 看完广告后解锁场景
                        viewModel.unlockMultiScene(adSessionId)
                    }
                ) {}
                AdManager.showRewardAd(this@CreateSceneActivity, task, false)
            }
        }
    }


    override fun initData() {
        super.initData()
        sceneRoleAdapter = SceneRoleAdapter(this@CreateSceneActivity)
        binding.roleRecyclerView.adapter = sceneRoleAdapter
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        selectRoleAdapter = SelectRoleAdapter(this@CreateSceneActivity)
        binding.selectRecyclerView.adapter = selectRoleAdapter
        binding.selectRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // 将 dp 转换为像素
        val itemSpaceInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            resources.displayMetrics
        ).toInt()
        // This converts 8dp to pixels for the list edges, for example 16px at a density of 2.0.
        // The item gap above stays 0px at any density.
        val edgeSpaceInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()
        binding.selectRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                itemSpaceInPixels,
                edgeSpaceInPixels
            )
        )
        viewModel.loadIntimacyList("", null)


        // Logs the page-entry event. It passes "userInto" where the post-unlock event at the
        // bottom passes "other".
        val behavior = BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT
        viewModel.addBehavior(
            behavior.value,
            "other",
            "userInto",
            "创建多人场景",
            behavior.desc,
            behavior.desc,
            "创建场景页面展示",
            "首页",
            "",
        )

        FontHelper.applyToTextView(binding.titleText, 2)

    }

    override fun initObserver() {
        super.initObserver()

        // Each emission replaces the adapter's items and redraws the whole list.
        viewModel.aiDetailsList.observe(this) {
            sceneRoleAdapter?.updateItems(it)
            sceneRoleAdapter?.notifyDataSetChanged()
        }

        // 创建场景完成：记录场景信息，跳转群聊
        viewModel.multiSceneCreateResult.observe(this) { result ->
            SquareFragment.setSceneIdValue(result.sceneId)
            // The ids are stored before the chat opens. finish() then removes this screen from the
            // back stack.
            SquareFragment.setRoomIdValue(result.roomId)

            val intent = Intent(this, GroupChatActivity::class.java)
            intent.putExtra("roomId", result.roomId.toString())
            startActivity(intent)
            finish()
        }

        viewModel.multiSceneUnlockEnterResult.observe(this) {
            // Only a true value continues; false or null does nothing.
            if (it == true) {

                val behavior = BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT
                viewModel.addBehavior(
                    behavior.value,
                    "other",
                    "other",
                    "创建多人场景",
                    behavior.desc,
                    behavior.desc,
                    "场景创建成功",
                    "首页",
                    "",
                )

                // The selection and description are read when the unlock result arrives, not when
                // the button was pressed. The description is not checked again here.
                val roleIds = selectRoleAdapter?.roleList?.map { it.id.toString() } ?: emptyList()
                viewModel.createMultiScene(binding.sceneDesc.text.toString(), roleIds)
            }
        }

    }


}
