/*
 * First onboarding screen: the user picks a gender and hobby tags, then goes on to the second
 * guidance step, skips straight to the main screen, or opens role creation, which may first
 * require watching reward ads. initData loads the tags and schedules a 5-second fallback; when the
 * tags arrive, that fallback is cancelled. If the fallback fires, it logs in again when a BOX_ID
 * is stored, and the login result reloads the tags. Every onResume refreshes the create
 * permission. That permission decides whether the create-role tap opens the screen directly or
 * shows a reward ad. Watched ads count toward requiredAdCount, then an unlock is requested, and an
 * unlocked result opens CreateRoleActivity.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.role.GuideHobbyTagsData
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.user.LoginData
import com.garnolio.fj.databinding.ActivityGuidance1Binding
import com.garnolio.fj.ui.activity.square.CreateRoleActivity
import com.garnolio.fj.viewmodel.GuidanceViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.RewardAdTask
import app.ads.AdManager
import app.ads.UuidGenerator

class GuidanceActivity1 : BaseActivity<ActivityGuidance1Binding, GuidanceViewModel>() {
    /**
     * Defaults to 0, the same value selectGirl sets, while selectMale sets 1; it is sent to the
     * next step as the "gender" extra.
     */
    private var gender: Int = 0

    // Named apart on the JVM from getAdsViewModel() below, which returns the same instance.
    @get:JvmName("adsViewModelValue")
    private val adsViewModel by lazy { provideAdsViewModel() }

    /**
     * Counts reward callbacks over the activity's whole lifetime and is compared with
     * requiredAdCount in onAdWatched.
     */
    private var adWatchCount = 0

    /**
     * Bound to the main looper, so syncAdBoxId runs on the UI thread; its callback is removed in
     * onDestroy and when the tags arrive.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adFetchRunnable = Runnable { syncAdBoxId() }
    /**
     * Stays true until a loaded permission says an unlock is needed.
     */
    private var canCreateRoleFree = true

    /**
     * Read once at construction from the "CUSTOM_ROLE_CREATE" unlock config, falling back to 1
     * when the config or its adCount is missing.
     */
    private var requiredAdCount =

        AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")?.adCount ?: 1

    /**
     * Kept so goToNextStep can map selected label positions back to tag ids, which relies on the
     * same order that was passed to setLabels.
     */
    private var hobbyTags: List<GuideHobbyTagsData> = emptyList()

    override fun getViewBinding(): ActivityGuidance1Binding =
        ActivityGuidance1Binding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<GuidanceViewModel> = GuidanceViewModel::class.java

    override fun initClick() {
        super.initClick()
        // Stays disabled until at least one label is selected.
        binding.nextBtn.isEnabled = false
        binding.labelView.setOnLabelClickListener { tv, data, pos ->
            onLabelSelectionChanged(tv, data, pos)
        }
        binding.jumpBtn.setOnClickListener { skipToMain(it) }
        binding.nextBtn.setOnClickListener { goToNextStep(it) }
        binding.hobbyImg.setOnClickListener { onCreateRoleClicked(it) }
        binding.boy.setOnClickListener { selectMale(it) }
        binding.girl.setOnClickListener { selectGirl(it) }
    }

    override fun initData() {
        super.initData()
        // If the tags have not loaded within 5000 ms, syncAdBoxId runs.
        handler.postDelayed(adFetchRunnable, 5000)
        getViewModel().loadGuideHobbyTags()
    }

    override fun initObserver() {
        super.initObserver()
        App.loginViewModel.loginData.observe(this) { onLoginDataLoaded(it) }
        getViewModel().guideHobbyTags.observe(this) { onHobbyTagsLoaded(it) }
        getViewModel().customCreatePermission.observe(this) { onCreatePermissionLoaded(it) }
        getViewModel().roleUnlocked.observe(this) { onCreateRoleUnlocked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(adFetchRunnable)
    }

    private fun onLabelSelectionChanged(tv: TextView?, data: Any?, position: Int) {
        val selectedCount = binding.labelView.selectLabels.size
        // Follows the live selection count, so deselecting the last label disables Next again.
        binding.nextBtn.isEnabled = selectedCount > 0
    }

    private fun onAdWatched(requestId: String, success: Boolean) {
        // Example with requiredAdCount 2: the first callback sets the count to 1 and does nothing;
        // the second sets it to 2, reports the behavior and requests the unlock.
        adWatchCount++
        if (adWatchCount >= this.requiredAdCount) {
            // 自创角色解锁成功,上报AI行为
            getViewModel().addBehavior(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "other",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "自创角色解锁成功",
                "首页",
                ""
            )
            // The unlock result comes back through roleUnlocked, which onCreateRoleUnlocked
            // observes.
            getViewModel().unlockCustomRole(requestId)
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a change in whether an unlock is needed is picked up on
        // return.
        getViewModel().loadCustomCreatePermission()
    }

    private fun onCreatePermissionLoaded(data: CustomCreatePermissionData) {
        canCreateRoleFree = !data.needUnlock
    }

    private fun onHobbyTagsLoaded(list: List<GuideHobbyTagsData>) {
        // The tags have arrived, so the 5-second fallback is no longer needed.
        handler.removeCallbacks(adFetchRunnable)
        hobbyTags = list
        binding.labelView.setLabels(list.map {
            it.tagName
        })
        FontHelper.applyStyle(binding.labelView, 0)
    }

    private fun selectMale(view: View) {
        binding.boyImg.setImageResource(R.drawable.ic_boy_true)
        binding.girlImg.setImageResource(R.drawable.ic_girl_false)
        binding.boyText.setTextColor(resources.getColor(R.color.color_796))
        binding.girlText.setTextColor(resources.getColor(R.color.white))
        gender = 1
    }

    private fun selectGirl(view: View) {
        binding.boyImg.setImageResource(R.drawable.ic_boy_false)
        binding.girlImg.setImageResource(R.drawable.ic_girl_true)
        binding.boyText.setTextColor(resources.getColor(R.color.white))
        binding.girlText.setTextColor(resources.getColor(R.color.color_796))
        gender = 0
    }

    private fun goToNextStep(view: View) {
        val indexs = binding.labelView.selectLabels
        // 标签没有id时跳过
        val tagIds = indexs.mapNotNull {
            // Each selected position indexes hobbyTags directly.
            hobbyTags[it].id?.toInt()
        }.toMutableList()
        val intent = Intent(this, GuidanceActivity2::class.java)
        intent.putExtra("gender", gender)
        // Copied into an ArrayList so the Intent can carry the ids.
        intent.putExtra("tagIds", ArrayList(tagIds))
        startActivity(intent)
    }

    private fun skipToMain(v: View) {
        // Skipping stores gender 0 and a GUIDANCE flag of 1 before submitting and opening the main
        // screen; finish removes this screen from the back stack.
        SharedPrefsUtils.putInt(this, "GENDER", 0)
        SharedPrefsUtils.putInt(this, "GUIDANCE", 1)
        getViewModel().submitGuide(null, null, "", "", "1")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 创建角色按钮点击
     */
    private fun onCreateRoleClicked(view: View) {
        if (canCreateRoleFree) {
            startActivity(Intent(this, com.garnolio.fj.ui.activity.square.CreateRoleActivity::class.java))
            return
        }
        // The same token serves as the ad's groupId and as the unlock request id, which ties the
        // unlock to this ad session.
        val requestId = UuidGenerator.generateHexToken()
        // Every reward callback from this ad goes through onAdWatched with the requestId captured
        // above.
        AdManager.showRewardAd(
            this, object : RewardAdTask(
                viewModel = getAdsViewModel(),
                triggerPoint = AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                groupId = requestId,
                autoRetry = false,
                sceneId = 0,
                loadingDialog = getLoadingDialog(),
                rewardCallback = { onAdWatched(requestId, it) }
            ) {}, canShow = false
        )
    }

    private fun getAdsViewModel(): AdsViewModel = adsViewModel

    private fun onCreateRoleUnlocked(unlocked: Boolean) {
        if (unlocked) {
            startActivity(Intent(this, CreateRoleActivity::class.java))
        }
    }

    private fun onLoginDataLoaded(data: LoginData?) {
        // Only a non-empty token triggers the reloads; null data or an empty token does nothing.
        if (data?.token?.isNotEmpty() == true) {
            getViewModel().loadUnlockConfigs()
            getViewModel().loadAiIntimacy()
            getViewModel().loadGuideHobbyTags()
            getViewModel().loadUserInfo()
        }
    }

    /**
     * 超过5s仍未加载到兴趣标签时同步boxId
     */
    private fun syncAdBoxId() {
        // The ad id falls back to "0" when no system info is loaded yet. The re-login runs only
        // when a BOX_ID is already stored; with none stored, nothing happens.
        val boxId = AppDataManager.systemInfoData?.ad?.id ?: "0"
        val currentBoxId = SharedPrefsUtils.getString(this, "BOX_ID", "")
        if (!currentBoxId.isNullOrEmpty()) {
            // Logs in again with it; the login result reaches onLoginDataLoaded, which reloads
            // the tags.
            App.loginViewModel.login(boxId)
        }
    }

    /**
     * Returns the app-wide instance from App; the lazy delegate resolves it on first use.
     */
    private fun provideAdsViewModel(): AdsViewModel = App.adsViewModel()
}
