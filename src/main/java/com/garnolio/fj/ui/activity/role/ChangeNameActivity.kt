package com.garnolio.fj.ui.activity.role

import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import ad.splash.RewardAdTask
import android.view.View
import android.widget.FrameLayout
import app.ads.AdManager
import app.ads.UuidGenerator
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.databinding.ActivityChangeNameBinding
import com.garnolio.fj.ui.dialog.TipDialog2
import com.garnolio.fj.viewmodel.chat.ChangeNameViewModel

/**
 * 专属身份页：为角色设置专属名称、背景人设与角色关系
 *
 * Opened from RoleCenterActivity and from the chat screen with the extras aiAdConfigId,
 * aiAdConfigName and aiAdConfigImg (the last two may be absent). The exclusive name is always
 * editable; the background persona and the relation stay covered by their lock until the server
 * reports them unlocked, which takes the number of rewarded ads it names (VIP users unlock at once).
 */
class ChangeNameActivity : BaseActivity<ActivityChangeNameBinding, ChangeNameViewModel>() {

    private val TAG = "ChangeNameActivity"
    private var aiAdConfigId: String = ""
    private var aiName: String = ""

    /** Last identity the server sent; null until content/identity/get answers. */
    private var identity: IdentitySaveData? = null

    private val adsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityChangeNameBinding = ActivityChangeNameBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChangeNameViewModel> = ChangeNameViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        aiAdConfigId = intent.getStringExtra("aiAdConfigId") ?: ""
        aiName = intent.getStringExtra("aiAdConfigName") ?: ""
        binding.nameTitle.text = if (aiName.isEmpty()) "专属名称" else "${aiName}对你的专属称呼"
        binding.relationshipTitle.text = "你们的关系"
        GlideUtils.loadCircleImage(this, intent.getStringExtra("aiAdConfigImg"), binding.avatar)
        // Both fields start locked; the identity answer opens what the server says is unlocked.
        applyLock(bgPersona = false, roleRelation = false)
        viewModel.fetchIdentity(aiAdConfigId)
        viewModel.addBehavior(
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userInto", "专属身份页",
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            "专属身份页展示-$aiAdConfigId-$aiName", "人物详情页", ""
        )
    }

    override fun initClick() {
        super.initClick()
        binding.bgPersonaLock.setOnClickListener { unlock(BG_PERSONA) }
        binding.tvbgPersonaLock.setOnClickListener { unlock(BG_PERSONA) }
        binding.roleRelationLock.setOnClickListener { unlock(ROLE_RELATION) }
        binding.tvRoleRelationLock.setOnClickListener { unlock(ROLE_RELATION) }
        binding.button.setOnClickListener { save() }
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.getIdentityLiveData().observe(this) { data ->
            showIdentity(data, fillTexts = true)
        }
        viewModel.getBgPersonaLiveData().observe(this) { data ->
            dismissLoadingDialog()
            showIdentity(data, fillTexts = false)
            if (data.bgPersonaUnlocked) ToastUtil.showTopToast("背景人设已解锁")
        }
        viewModel.getRoleRelationLiveData().observe(this) { data ->
            dismissLoadingDialog()
            showIdentity(data, fillTexts = false)
            if (data.roleRelationUnlocked) ToastUtil.showTopToast("角色关系已解锁")
        }
        viewModel.getSaveLiveData().observe(this) {
            dismissLoadingDialog()
            ToastUtil.showTopToast("保存成功")
            viewModel.addBehavior(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "other", "专属身份页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "专属身份保存成功-$aiAdConfigId-$aiName", "人物详情页", ""
            )
            finish()
        }
        viewModel.errorState.observe(this) { message ->
            dismissLoadingDialog()
            if (!message.isNullOrEmpty()) ToastUtil.showTopToast(message)
        }
    }

    /**
     * Shows the server's identity. The texts are filled only from the first answer (fillTexts), so
     * an unlock answer never overwrites what the user has typed; it only fills a field still empty.
     */
    private fun showIdentity(data: IdentitySaveData, fillTexts: Boolean) {
        val old = identity
        // An unlock answer may carry only its own part, so an unlocked flag once seen stays set.
        identity = data.copy(
            bgPersonaUnlocked = data.bgPersonaUnlocked || old?.bgPersonaUnlocked == true,
            roleRelationUnlocked = data.roleRelationUnlocked || old?.roleRelationUnlocked == true,
            bgPersonaUnlockStatus = data.bgPersonaUnlockStatus ?: old?.bgPersonaUnlockStatus,
            roleRelationUnlockStatus = data.roleRelationUnlockStatus ?: old?.roleRelationUnlockStatus
        )
        if (fillTexts || binding.exclusiveName.text.isNullOrEmpty()) {
            binding.exclusiveName.setText(data.exclusiveName ?: "")
        }
        if (fillTexts || binding.bgPersona.text.isNullOrEmpty()) {
            binding.bgPersona.setText(data.bgPersona ?: "")
        }
        if (fillTexts || binding.roleRelation.text.isNullOrEmpty()) {
            binding.roleRelation.setText(data.roleRelation ?: "")
        }
        val current = identity!!
        applyLock(current.bgPersonaUnlocked, current.roleRelationUnlocked)
    }

    /**
     * A locked field cannot be edited and shows its lock with the ad count. The lock is made
     * invisible rather than gone, so the overlay keeps its measured size.
     */
    private fun applyLock(bgPersona: Boolean, roleRelation: Boolean) {
        binding.bgPersona.isEnabled = bgPersona
        binding.bgPersonaLock.visibility = if (bgPersona) View.INVISIBLE else View.VISIBLE
        binding.tvbgPersonaLock.visibility = if (bgPersona) View.GONE else View.VISIBLE
        binding.tvbgPersonaLock.text = "完成${requiredAds(BG_PERSONA)}次观看任务解锁背景人设"

        binding.roleRelation.isEnabled = roleRelation
        binding.roleRelationLock.visibility = if (roleRelation) View.INVISIBLE else View.VISIBLE
        binding.tvRoleRelationLock.visibility = if (roleRelation) View.GONE else View.VISIBLE
        binding.tvRoleRelationLock.text = "完成${requiredAds(ROLE_RELATION)}次观看任务解锁角色关系"
    }

    /** Ads the server asks for; at least one, also while the identity has not arrived. */
    private fun requiredAds(part: Int): Int {
        val status = if (part == BG_PERSONA) identity?.bgPersonaUnlockStatus else identity?.roleRelationUnlockStatus
        return (status?.requiredAdCount ?: 1).coerceAtLeast(1)
    }

    private fun isUnlocked(part: Int): Boolean =
        if (part == BG_PERSONA) identity?.bgPersonaUnlocked == true else identity?.roleRelationUnlocked == true

    private fun requestUnlock(part: Int, groupId: String) {
        showLoadingDialog()
        if (part == BG_PERSONA) {
            viewModel.unlockBgPersona(aiAdConfigId, groupId)
        } else {
            viewModel.unlockRoleRelation(aiAdConfigId, groupId)
        }
    }

    /**
     * VIP members unlock straight away. Everyone else gets the watch-task dialog: each rewarded ad
     * the server has recorded counts one, and the unlock is requested with the dialog's group id
     * once the count is reached, so the server can match it with the recorded ads.
     */
    private fun unlock(part: Int) {
        if (isUnlocked(part)) return
        val partName = if (part == BG_PERSONA) "背景人设" else "角色关系"
        viewModel.addBehavior(
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value, "other", "userClick", "专属身份页",
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc, BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            "点击解锁$partName-$aiAdConfigId-$aiName", "人物详情页", ""
        )
        if (App.isVip()) {
            requestUnlock(part, UuidGenerator.generateHexToken())
            return
        }
        val dialog = TipDialog2(this, "是否解锁$partName", "完成观看任务，即可解锁$partName", requiredAds(part))
        dialog.tipListener = object : TipDialog2.TipDialog2Listener {
            override fun onSure(adGroupId: String) {
                AdManager.showRewardAd(
                    this@ChangeNameActivity,
                    object : RewardAdTask(
                        adsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        adGroupId,
                        false,
                        0,
                        loadingDialog,
                        { dialog.lookAdsAdd() }
                    ) {},
                    false
                )
            }

            override fun onAdsComplete(adGroupId: String) {
                requestUnlock(part, adGroupId)
            }

            override fun onAdLoaded(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                AdManager.showNativeAd(
                    this@ChangeNameActivity,
                    nativeAdView,
                    NativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }

            override fun close() {
                AdManager.showIntersAd(
                    this@ChangeNameActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }
        }
        dialog.show()
    }

    /**
     * The exclusive name is required; a locked part is sent as the server last reported it, so a
     * save never writes text into a part the user has not unlocked.
     */
    private fun save() {
        val name = binding.exclusiveName.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            ToastUtil.showTopToast("请输入专属名称")
            return
        }
        val bgPersona = if (isUnlocked(BG_PERSONA)) binding.bgPersona.text?.toString()?.trim().orEmpty()
            else identity?.bgPersona.orEmpty()
        val roleRelation = if (isUnlocked(ROLE_RELATION)) binding.roleRelation.text?.toString()?.trim().orEmpty()
            else identity?.roleRelation.orEmpty()
        showLoadingDialog()
        viewModel.saveIdentity(aiAdConfigId, name, bgPersona, roleRelation)
    }

    companion object {
        private const val BG_PERSONA = 1
        private const val ROLE_RELATION = 2
    }
}
