/*
 * Builds a group-photo screen where the user picks a style template from a two-column grid,
 * uploads their own photo, and presses a synthesize button that is gated behind rewarded video
 * ads. initData creates the adapter and fills it from drawables named group_photo1 to
 * group_photo10, and initClick wires the views to handlers in the companion object. Those handlers
 * take the activity as an explicit parameter and share two pieces of its state: photoCount, which
 * counts rewarded ads watched, and the adapter's photo list, which is changed in place when a
 * locked template is unlocked. The adapter click listener is attached only if initData has already
 * created the adapter, because initClick reaches it through a safe call.
 */
package com.garnolio.fj.ui.activity.chat

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.databinding.ActivityGroupPhotoBinding
import com.garnolio.fj.ui.adapter.chat.GroupPhotoAdapter
import com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel

import splash.AdUnlockDialogTask
import app.ads.AdManager
import app.ads.UuidGenerator
import model.AdInfoConverter
import adinfo.AdEcpmInfo

/**
 * AI 合照界面
 */

class GroupPhotoActivity : BaseActivity<ActivityGroupPhotoBinding, HomeViewModel>() {

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun getViewBinding(): ActivityGroupPhotoBinding {
        return ActivityGroupPhotoBinding.inflate(layoutInflater)
    }

    /**
     * Number of rewarded ads completed on the synthesize button; it starts at 0 for every new
     * activity instance and is compared against the PHOTO_TOGETHER adCount.
     */
    private var photoCount = 0
    private var adapter: GroupPhotoAdapter? = null
    private val TAG = "GroupPhotoActivity"

    /**
     * Created once per activity instance and reused for every synthesize-button ad request,
     * whereas template unlocks each get a fresh id.
     */
    val traceId: String = UuidGenerator.generateHexToken()

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires; a cancelled pick delivers a null uri.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> loadSelectedImage(this, uri) }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> onPermissionResult(this, isGranted) }

    /**
     * Resolved from App on first use, which in practice is the first ad request.
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }


    /**
     * The handlers live here and receive the activity as an argument rather than using this, so
     * each one reaches state through the activity parameter.
     */
    companion object {
        fun loadSelectedImage(activity: GroupPhotoActivity, uri: Uri?) {
            // A null uri, meaning the picker was cancelled, leaves the image unchanged; otherwise
            // the picked image is shown in photoImage2, the same view that launched the upload.
            uri?.let { Glide.with(activity).load(it).into(activity.binding.photoImage2) }
        }

        fun onBackClick(activity: GroupPhotoActivity, view: View) {
            activity.finish()
        }

        /**
         * On API 33 and above it needs READ_MEDIA_IMAGES, and below that READ_EXTERNAL_STORAGE. If
         * the permission is already granted, the picker opens at once; otherwise the picker opens
         * only later, from onPermissionResult.
         */
        fun onUploadClick(activity: GroupPhotoActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                "other",
                "other",
                "合照页",
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                "上传照片",
                "启动页",
                ""
            )
            // 检查权限
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                activity.imagePickerLauncher.launch("image/*")
            } else {
                activity.permissionLauncher.launch(permission)
            }
        }

        /**
         * A denial does nothing, so the user gets no message and no picker.
         */
        fun onPermissionResult(activity: GroupPhotoActivity, granted: Boolean) {
            if (granted) {
                activity.imagePickerLauncher.launch("image/*")
            }
        }

        /**
         * The rewarded flag is ignored, so each callback adds one. With adCount 3, the first
         * reward changes the label to 合拍（1/3）. The divisor here is read without the ?: 1 fallback
         * used in initData and onSynthesizeClick.
         */
        fun onAdRewarded(activity: GroupPhotoActivity, rewarded: Boolean) {
            activity.photoCount++
            activity.binding.button.text = "合拍（${activity.photoCount}/${
                AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount
            }）"
        }

        /**
         * Worked example with adCount 3: photoCount 0, 1 and 2 each pass the check, and a non-VIP
         * user gets a reward ad that raises the count. At 3 the check fails and the else branch
         * runs. A VIP user who is below the count and a user who has reached it both get the same
         * failure toast.
         */
        fun onSynthesizeClick(activity: GroupPhotoActivity, view: View) {
            activity.viewModel.addBehavior(
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                "other",
                "userClick",
                "合照页",
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                "点击合成照片",
                "启动页",
                ""
            )
            // Without a PHOTO_TOGETHER unlock config this falls back to 1, as initData does.
            if (activity.photoCount < (AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount ?: 1)) {
                if (App.isVip()) {
                    ToastUtil.showTopToast("照片合成失败，请稍后再试！")
                    return
                }
                // The anonymous AdUnlockDialogTask adds no overrides; its reward lambda forwards
                // the result to onAdRewarded, which updates photoCount and the button label.
                AdManager.showRewardAd(
                    activity,
                    object : AdUnlockDialogTask(
                        activity.adsViewModel,
                        AdTrigger.AI_GROUP_PHOTO_CLICK_BTN.value,
                        activity.traceId,
                        false,
                        0,
                        activity.getLoadingDialog(),
                        { r -> onAdRewarded(activity, r) }
                    ) {},
                    false
                )
            } else {
                ToastUtil.showTopToast("照片合成失败，请稍后再试！")
            }
        }

        fun onCloseClick(activity: GroupPhotoActivity, view: View) {
            activity.finish()
        }

        /**
         * Tapping a locked template logs the tap. A VIP user has the template unlocked straight
         * away; anyone else must watch a reward ad first. Tapping a free template shows it in
         * photoImage1. Unlocking only marks the item free; the user has to tap it again to apply
         * it.
         */
        fun adapterListener(activity: GroupPhotoActivity): GroupPhotoAdapter.OnItemClickListener {
            return object : GroupPhotoAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int, data: AdInfoConverter) {
                    if (!data.isFree) {
                        activity.viewModel.addBehavior(
                            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                            "other",
                            "userClick",
                            "合照页",
                            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                            "点击上锁风格-${position}",
                            "启动页",
                            ""
                        )
                        if (App.isVip()) {
                            val adapter = activity.adapter
                            if (adapter != null) {
                                val list = adapter.photos
                                if (list != null) {
                                    // The element at position is replaced with a copy marked free,
                                    // which relies on the list order still matching the grid
                                    // positions passed to onItemClick.
                                    list.set(position, data.copy(isFree = true))
                                }
                            }
                            // The whole grid is refreshed, not only the changed item, so the lock
                            // state redraws from the updated list.
                            activity.adapter?.notifyDataSetChanged()
                            return
                        }
                        // Each unlock attempt gets its own trace id, kept apart from the
                        // activity-level traceId that the synthesize button uses.
                        val unlockTraceId = UuidGenerator.generateHexToken()
                        AdManager.showRewardAd(
                            activity,
                            object : AdUnlockDialogTask(
                        activity.adsViewModel,
                        AdTrigger.AI_GROUP_PHOTO_UNLOCK.value,
                        unlockTraceId,
                        false,
                        0,
                        activity.getLoadingDialog(),
                        { _ ->
                                    activity.viewModel.addBehavior(
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                                        "other",
                                        "other",
                                        "合照页",
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                        "模版解锁成功-${position}",
                                        "启动页",
                                        ""
                                    )
                                    // The unlock runs inside the reward callback, so the item is
                                    // marked free only when the ad reports a reward.
                                    val adapter = activity.adapter
                                    if (adapter != null) {
                                        val list = adapter.photos
                                        if (list != null) {
                                            list.set(position, data.copy(isFree = true))
                                        }
                                    }
                                    activity.adapter?.notifyDataSetChanged()
                                }
                            ) {
                                // After the base close handling, a close with no reward is logged
                                // as a failed unlock for this position, and the template stays
                                // locked.
                                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                                    // The base close handling runs first, then a close without a
                                    // reward is logged against this position.
                                    super.onAdClose(adEcpmInfo, transId)
                                    if (!isRewardArrived()) activity.viewModel.addBehavior(
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                                        "other",
                                        "other",
                                        "合照页",
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                        "模版解锁失败-${position}",
                                        "启动页",
                                        ""
                                    )
                                }
                            },
                            false
                        )
                        return
                    }

                    // 用户点击了免费风格
                    activity.viewModel.addBehavior(
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                        "other",
                        "userClick",
                        "合照页",
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        "点击免费风格-${position}",
                        "启动页",
                        ""
                    )
                    // The template's drawable becomes the first image of the pair, beside the
                    // user's upload in photoImage2.
                    activity.binding.photoImage1.setImageResource(data.resId)
                }
            }
        }
    }

    /**
     * backButton is given a listener twice; the second assignment, onCloseClick, replaces
     * onBackClick, and both call finish.
     */
    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener { v -> onBackClick(this, v) }
        adapter?.setOnItemClickListener(adapterListener(this))
        // 上传按钮
        binding.photoImage2.setOnClickListener { v -> onUploadClick(this, v) }
        // 合成按钮
        binding.button.setOnClickListener { v -> onSynthesizeClick(this, v) }
        // 关闭按钮
        binding.backButton.setOnClickListener { v -> onCloseClick(this, v) }
    }

    /**
     * Sets up a two-column vertical grid with spacing, loads the template list, and writes the
     * button label and description from the PHOTO_TOGETHER adCount, using 1 when no config exists.
     * It then logs the page view. Because photoCount is 0 here, the label reads 合拍（0/1） when no
     * config is present.
     */
    override fun initData() {
        super.initData()

        // 处理顶栏的 insets
        setupWindowInsetsForTopBar()

        // 初始化适配器
        adapter = GroupPhotoAdapter(this)
        var gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        gridLayoutManager.orientation =
            androidx.recyclerview.widget.RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter

        // 添加间距装饰
        val space = (10 * resources.displayMetrics.density).toInt()
        val spaceBottom = (10 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(space, spaceBottom))

        // 动态生成合照数据
        val photoList = java.util.ArrayList<AdInfoConverter>()
        // Templates are looked up by name, and the first two names, group_photo1 and group_photo2,
        // are created as free.
        for (i in 1..10) {
            val resId =
                resources.getIdentifier("group_photo$i", "drawable", packageName)
            // getIdentifier returns 0 for a name with no drawable, and that name is skipped. If
            // group_photo1 is missing, the list is shorter and only group_photo2 is free.
            if (resId != 0) {
                // 前两个免费，其余上锁
                photoList.add(AdInfoConverter(resId, i <= 2))
            }
        }
        // The adapter already exists at this point, so the safe call passes the list on; positions
        // in this list are the ones later given to onItemClick.
        adapter?.setData(photoList)

        // 设置合拍按钮文字
        binding.button.text = "合拍（${photoCount}/${
            AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount ?: 1
        }）"

        // 设置描述文字
        binding.descText.text =
            "完成${AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount ?: 1}个视频任务，则解锁合照"
        // 应用字体
        FontHelper.applyStyle(binding.descText)
        // 添加曝光埋点
        viewModel.addBehavior(
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
            "other",
            "userInto",
            "合照页",
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            "合照页面展示",
            "启动页",
            ""
        )
    }

    /**
     * Only the base observers are set up; this screen registers none of its own.
     */
    override fun initObserver() {
        super.initObserver()
    }
}
