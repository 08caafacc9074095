/*
 * Runs the user's own profile screen: it shows avatar, nickname, badges, coin balance, the user's
 * roles and an optional banner, and routes taps to other screens. The fragment asks MineViewModel
 * to load or change data, and LiveData observers registered in initObserver push each result back
 * into the views. Changing the avatar goes from permission to picker, cache file, upload, avatar
 * update and a fresh profile load. Creating a role goes from a VIP check to a permission query, an
 * ad-unlock dialog and an unlock call, then opens the create screen.
 */
package com.garnolio.fj.ui.fragment.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.coin.CoinBalanceData
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.system.BannerConfigData
import com.garnolio.fj.data.model.remote.user.MyRoleListData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.databinding.FragmentMineBinding
import com.garnolio.fj.ui.activity.ChatRecordActivity
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.SettingActivity
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.activity.square.CreateRoleActivity
import com.garnolio.fj.ui.adapter.mine.MineAdapter
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.mine.MineViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ads.AdManager
import adtask.InterstitialAdTask
import adtask.NativeAdTask
import adtask.UnlockAdTask
import java.io.File

class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {

    /**
     * Tag passed to AppLogger for every log line from this screen.
     */
    val logTag: String = "MineFragment"

    /**
     * Fetched from App only when an ad callback first needs it; every ad task built in this
     * fragment then reuses that same reference.
     */
    private val adsViewModel by lazy {
        createAdsViewModel()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding =
        FragmentMineBinding.inflate(inflater, container, false)

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * Stays null until initData builds it; applyRoleList and the item-click wiring reach it only
     * through safe calls, so they do nothing while it is null.
     */
    private var adapter: MineAdapter? = null

    // ---- 图片选择与上传 ----
    private val imagePickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // A null file means the stream could not be opened, copying failed or the image was
            // too large, and in each case the upload is skipped.
            val file = saveAvatarToCache(it)
            if (file != null) {
                viewModel.uploadImage(file)
            }
        }
    }

    /**
     * Both launchers are registered as property initializers so they exist before the fragment
     * starts, as the Activity Result API requires; a grant opens the same image picker as a direct
     * tap, and a denial does nothing.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            imagePickLauncher.launch("image/*")
        }
    }

    override fun initClick() {
        super.initClick()

        binding.setting.setOnClickListener {
            onSettingsClick(it)
        }
        binding.customer.setOnClickListener {
            onProfileClick(it)
        }

        // Opens the chat screen for the tapped role with its id as a string extra; a null item or
        // id produces the text "null".
        adapter?.setOnItemClickListener(object : MineAdapter.MineOnItemClickListener {
            override fun onItemClick(view: View?, position: Int, info: MyRoleListData?) {
                context?.let { ctx ->
                    val intent = Intent(ctx, MainChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", info?.id.toString())
                    ctx.startActivity(intent)
                }
            }
        })

        binding.vipLayout.setOnClickListener {
            onVipClick(it)
        }

        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }

        binding.changeName.setOnClickListener {
            onChangeNameClick(it)
        }

        binding.messageLayout.setOnClickListener {
            onChatRecordClick(it)
        }
        binding.creatorLayout.setOnClickListener {
            onCreateRoleClick(it)
        }

        // 点击头像选择图片
        binding.headImg.setOnClickListener {
            onAvatarClick(it)
        }

        // 金币兑换
        binding.goCurrency.setOnClickListener {
            onCurrencyClick(it)
        }
    }

    override fun initData() {
        super.initData()

        // The four loads only start requests; their results reach the views through the observers
        // registered in initObserver.
        viewModel.findUserInfo()
        viewModel.loadMyRoleList()
        viewModel.loadBannerList()
        viewModel.loadCoinBalance()

        // The banner card starts hidden and only showBanner makes it visible, once at least one
        // banner arrives.
        binding.bannerCard.isVisible = false

        adapter = MineAdapter(mContext)
        // Roles are laid out as a horizontal strip, not a vertical list.
        val lm = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = lm
        binding.recyclerView.adapter = adapter

        // Records a page-view event; the positional strings are fixed labels handed straight to
        // addBehavior.
        viewModel.addBehavior(
            BehaviorTrigger.AI_MINE_EVENT.value, "other", "userInto",
            "我的页面", BehaviorTrigger.AI_MINE_EVENT.desc,
            BehaviorTrigger.AI_MINE_EVENT.desc, "我的页面展示", "启动页", ""
        )

        FontHelper.applyStyle(binding.vipTitle)
        FontHelper.applyStyle(binding.content)
        FontHelper.applyStyle(binding.messageContent)
        FontHelper.applyStyle(binding.creatorContent)
        // The name gets style 2, while the other four text views use the default style.
        FontHelper.applyStyle(binding.name, 2)
    }

    override fun initObserver() {
        // Every observer below is bound to viewLifecycleOwner, so it stops with the view and is
        // attached again when the view is recreated.
        super.initObserver()

        // 用户信息
        viewModel.userInfo.observe(viewLifecycleOwner) { info ->
            info?.let { bindUserInfo(it) }
        }

        // 我的角色列表
        viewModel.myRoleList.observe(viewLifecycleOwner) { list ->
            applyRoleList(list ?: emptyList())
        }

        // Banner列表
        viewModel.bannerList.observe(viewLifecycleOwner) { banners ->
            showBanner(banners)
        }

        viewModel.coinBalance.observe(viewLifecycleOwner) { balance ->
            balance?.let { showCoinBalance(it) }
        }

        // 用户信息提交成功（昵称修改结果）
        viewModel.userInfoUpdateSuccess.observe(viewLifecycleOwner) { success ->
            onUserInfoUpdated(success)
        }

        // 图片上传结果，更新头像
        viewModel.uploadedImageUrl.observe(viewLifecycleOwner) { url ->
            onNicknameChanged(url)
        }

        // 头像更新结果
        viewModel.avatarUrl.observe(viewLifecycleOwner) { url ->
            onAvatarUpdated(url)
        }

        // 创建角色权限检查结果
        viewModel.customCreatePermission.observe(viewLifecycleOwner) { permission ->
            permission?.let { handleCreatePermission(it) }
        }

        // 解锁结果
        viewModel.customRoleUnlocked.observe(viewLifecycleOwner) { result ->
            onUnlockResult(result)
        }
    }

    /**
     * 用户信息更新（从接口响应）
     */
    private fun onUserInfoUpdated(success: Boolean) {
        // Only a true result shows the success toast; a false result is just logged.
        AppLogger.d(logTag, "userInfoUpdateResult: $success")
        if (success) {
            ToastUtil.showTopToast("更改成功")
        }
    }

    /**
     * 用户信息绑定到 UI
     */
    private fun bindUserInfo(chatInfo: UserInfoData) {
        GlideUtils.loadCircleImage(mContext, chatInfo.avatarUrl, binding.headImg)
        binding.name.text = chatInfo.nickname
        // Null flags count as false, so the frame and the VIP icon stay hidden unless the server
        // returns true.
        binding.headImgBorder.isVisible = chatInfo.hasExclusiveAvatarFrame ?: false
        binding.vipIcon.isVisible = chatInfo.hasPermanentDiamondMember ?: false
    }

    /**
     * 我的角色列表
     */
    private fun applyRoleList(roleList: List<MyRoleListData>) {
        // The whole list is replaced and redrawn on every emission, and a null list from the
        // observer arrives here as empty.
        adapter?.setData(roleList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Banner列表，取第一条
     */
    private fun showBanner(bannerList: List<BannerConfigData>) {
        // An empty list returns without touching visibility; with three banners only the one at
        // index 0 is shown.
        val firstBanner = bannerList.firstOrNull() ?: return
        binding.bannerCard.isVisible = true
        GlideUtils.loadThumbnail(mContext, firstBanner.imageUrl, binding.banner)
        // The listener captures this banner, so a later emission replaces both the image and the
        // click target.
        binding.banner.setOnClickListener {
            openBannerLink(firstBanner)
        }
    }

    /**
     * Banner跳转
     */
    fun openBannerLink(banner: BannerConfigData) {
        val url = banner.jumpUrl
        // The link opens only when jumpType is exactly "external", the URL is non-empty and it
        // contains the substring http; any other banner is silently ignored.
        if (banner.jumpType != "external" || url.isNullOrEmpty() || !url.contains("http")) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the viewer start even when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showTopToast("未安装浏览器或不支持该操作")
        }
    }

    /**
     * 权限检查结果
     */
    private fun handleCreatePermission(permission: CustomCreatePermissionData) {
        AppLogger.d(logTag, "customCreatePermissionResult: $permission")
        // When needUnlock is true the ad dialog is shown first; otherwise the create screen opens
        // right away.
        if (permission.needUnlock) {
            showCreateRoleAdDialog()
        } else {
            requireActivity().let { it.startActivity(Intent(it, CreateRoleActivity::class.java)) }
        }
    }

    /**
     * 解锁结果
     */
    private fun onUnlockResult(result: Boolean) {
        // A false result leaves the user on this screen with no message.
        if (result) {
            requireActivity().let { it.startActivity(Intent(it, CreateRoleActivity::class.java)) }
        }
    }

    /**
     * 头像更新结果
     */
    private fun onAvatarUpdated(avatarUrl: String?) {
        AppLogger.d(logTag, "updateAvatarResult: $avatarUrl")
        // The toast says the new avatar is pending review; reloading user info then rebinds
        // whatever avatar the server now returns.
        ToastUtil.showTopToast("头像更新成功，请等待审核")
        // 头像已经成功了，在这里 findUserInfo 获取最新用户信息
        viewModel.findUserInfo()
    }

    private fun showCoinBalance(balance: CoinBalanceData) {
        // totalCoin is shown as its plain toString value, with no formatting.
        binding.currencyCoin.text = balance.totalCoin.toString()
    }

    // ---- 用户交互 ----

    private fun onProfileClick(v: View) {
        ComplaintNavigator.openCustomerService(requireActivity())
    }

    private fun onAvatarClick(v: View) {
        // API 33 and above use the media-images permission; older versions fall back to
        // external-storage read.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // 检查是否有权限
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            imagePickLauncher.launch("image/*")
        } else {
            permissionLauncher.launch(permission)
        }
    }

    private fun onChangeNameClick(v: View) {
        showChangeAppellationDialog()
    }

    private fun onVipClick(v: View) {
        viewModel.addBehavior(
            BehaviorTrigger.AI_MINE_EVENT.value, "other", "userClick",
            "我的页面", BehaviorTrigger.AI_MINE_EVENT.desc,
            BehaviorTrigger.AI_MINE_EVENT.desc, "点击vip", "启动页", ""
        )
        mContext.startActivity(Intent(mContext, VipActivity::class.java))
    }

    private fun onChatRecordClick(v: View) {
        requireActivity().let { it.startActivity(Intent(it, ChatRecordActivity::class.java)) }
    }

    private fun onCreateRoleClick(v: View) {
        // VIP users skip the permission query and the ad unlock entirely.
        if (App.isVip()) {
            requireActivity().let { it.startActivity(Intent(it, CreateRoleActivity::class.java)) }
        } else {
            // The answer comes back through the customCreatePermission observer and is handled in
            // handleCreatePermission.
            viewModel.loadCustomCreatePermission()
        }
    }

    private fun onCurrencyClick(v: View) {
        mContext.startActivity(Intent(mContext, CurrencyActivity::class.java))
    }

    private fun onSettingsClick(v: View) {
        mContext.startActivity(Intent(mContext, SettingActivity::class.java))
    }

    private fun onRefresh(v: RefreshLayout) {
        viewModel.loadMyRoleList()
        viewModel.findUserInfo()
        viewModel.loadCoinBalance()
        // The refresh indicator is stopped right after the loads are queued, not when they finish;
        // the banner list is not reloaded here.
        v.finishRefresh()
    }

    // ---- 弹窗 ----

    private fun showChangeAppellationDialog() {
        val tip = ChangeAppellationDialog(mContext)
        tip.tipListener = (object : ChangeAppellationDialog.TipListener {
            override fun showNativeAd(frameLayout: FrameLayout?) {
                // The dialog must pass a non-null container, since the !! throws on null.
                AdManager.showNative(requireActivity(), frameLayout!!,
                    object : NativeAdTask(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}, App.isVip())
            }

            override fun onSure(turn: String?) {
                // The dialog closes before the update is sent; success comes back through
                // userInfoUpdateSuccess to onUserInfoUpdated.
                tip.dismiss()
                viewModel.updateUserInfo(turn)
                viewModel.addBehavior(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.value, "other", "userClick",
                    "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc, "", "启动页", ""
                )
            }

            override fun close() {
                // Closing the dialog shows an interstitial, and the VIP flag is passed to
                // AdManager with the request.
                AdManager.showInterstitial(requireActivity(),
                    object : InterstitialAdTask(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true) {},
                    App.isVip())
                viewModel.addBehavior(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.value, "other", "userClose",
                    "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc, "", "启动页", ""
                )
            }
        })
        tip.show()
        // The show event is logged right after show, so it is recorded once per dialog opening.
        viewModel.addBehavior(
                BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.value, "other", "userInto",
                "排行榜", BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
                BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc, "", "启动页", ""
        )
    }

    fun showCreateRoleAdDialog() {
        // 获取创建角色解锁配置
        val unlockAdConfigData = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")
        // A missing config or a null adCount falls back to one required ad.
        val requiredAdCount = unlockAdConfigData?.adCount ?: 1

        val dialog = TipDialog2(mContext, "是否创建角色", "完成观看任务，即可创建角色", requiredAdCount)
        dialog.tipListener = (object : TipDialog2.TipDialog2Listener {
            override fun onAdLoaded(frameLayout: FrameLayout?) {
                AdManager.showNative(requireActivity(), frameLayout!!,
                    object : NativeAdTask(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}, App.isVip())
            }

            override fun onSure(groupId: String) {
                // Each confirm starts one unlock ad task; the task is given dialog.lookAdsAdd as
                // its callback, and the dialog reports completion through onAdsComplete.
                AdManager.runUnlockTask(
                    requireActivity(),
                    object : UnlockAdTask(
                        adsViewModel,
                        AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value,
                        groupId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        { dialog.lookAdsAdd() }
                    ) {},
                    false
                )
            }

            override fun onAdsComplete(groupId: String) {
                // The unlock result returns through customRoleUnlocked to onUnlockResult, which
                // opens the create screen only on true.
                viewModel.unlockCustomRole(groupId)
            }

            override fun close() {
                AdManager.showInterstitial(requireActivity(),
                    object : InterstitialAdTask(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true) {},
                    App.isVip())
            }
        })
        dialog.show()
    }

    // ---- 图片处理 ----

    private fun saveAvatarToCache(uri: Uri): File? {
        return try {
            // A null stream returns null with no toast shown.
            val inputStream = requireActivity().contentResolver.openInputStream(uri)
                ?: return null
            // The timestamp in the name gives each pick its own file, so a new pick never
            // overwrites an earlier copy.
            val file = File(requireContext().cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
            inputStream.use { input ->
                file.outputStream().use { out -> input.copyTo(out) }
            }
            // 检查大小，限制 1M
            if (file.length() > 1 * 1024 * 1024) {
                file.delete()
                ToastUtil.showTopToast("图片过大，请上传小于1M的图片")
                return null
            }
            file
        } catch (e: Exception) {
            ToastUtil.showTopToast("图片处理失败")
            null
        }
    }

    /**
     * 图片上传成功，用返回的URL更新头像
     */
    private fun onNicknameChanged(url: String?) {
        // Receives the uploaded image URL; a null or blank URL skips the avatar update, and any
        // other value is sent on to updateAvatar.
        if (!url.isNullOrBlank()) { viewModel.updateAvatar(url) }
    }

    // ---- 生命周期 ----

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again reloads profile, roles and coins, though not the banner.
        if (!hidden) {
            viewModel.findUserInfo()
            viewModel.loadMyRoleList()
            viewModel.loadCoinBalance()
        }
    }

    override fun onResume() {
        super.onResume()
        // The same three loads run on every resume, so returning from VIP, settings or create
        // screens shows fresh data.
        viewModel.findUserInfo()
        viewModel.loadMyRoleList()
        viewModel.loadCoinBalance()
    }

    private fun createAdsViewModel(): AdsViewModel {
        // Returns whatever AdsViewModel App exposes; the lazy property means this runs at most
        // once per fragment instance.
        return App.getAdsViewModel()
    }
}
