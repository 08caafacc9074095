/*
 * Runs a pre-entry ad screen: it builds a SplashFragment from ad settings, routes the fragment's
 * listener callbacks to analytics, image loading, rewarded ads and navigation, and leaves for the
 * guidance or main screen when the fragment completes. When the intent says config is ready, the
 * fragment is shown at once. Otherwise it waits for viewModel.allConfig, with a 2.5-second timeout
 * that shows a fallback built from AppDataManager.adData. Once config arrives, the stored token
 * decides between checking the session and logging in with a box id. A valid session and a
 * finished login both fire the same four follow-up requests.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.ads.AdIdRegistry
import app.ads.AdManager
import app.ads.UuidGenerator
import ad.splash.RewardAdTask
import com.quatetia.splash.fragment.SplashFragment
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.ad.AdData
import com.garnolio.fj.databinding.ActivitySplashAdsBinding
import com.garnolio.fj.viewmodel.SplashViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import splash.SplashConfig
import adinfo.AdEcpmInfo
import app.consent.DeviceIdManager

class SplashAdsActivity : BaseActivity<ActivitySplashAdsBinding, SplashViewModel>() {

    private val TAG = "SplashAdsActivity"

    /**
     * Starts from AppDataManager.adData so a fallback or ready-path splash has settings before the
     * allConfig response, which replaces it with apiResult.advertisement.
     */
    private var adData: AdData? = AppDataManager.adData

    /**
     * Kept as "0" until config supplies an ad id; login also falls back to "0" when this is null.
     */
    private var adId: String? = "0"

    /**
     * Set from the intent extra, or once allConfig arrives; while false, each onResume requests
     * the configuration again.
     */
    private var allConfigReady: Boolean = false

    /**
     * Stays null until showSplashFragment runs; showFallbackIfNotReady treats non-null as "already
     * shown" and skips.
     */
    private var splashFragment: SplashFragment? = null

    private lateinit var splashListener: SplashFragment.Listener

    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel() }

    /**
     * Made once per activity instance and passed as the source to every rewarded-ad task started
     * here.
     */
    private val sourceId = UuidGenerator.generateHexToken()

    private val splashDelayMs = 2500L

    /**
     * Posted only on the not-ready path; the allConfig observer and onDestroy remove it, so it
     * fires only if config is still missing after splashDelayMs.
     */
    private val timeoutRunnable = Runnable {
        showFallbackIfNotReady()
    }

    override fun getViewBinding() = ActivitySplashAdsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun initData() {
        //顶部状态栏偏移
        setupWindowInsetsForTopBar()
        // 获取Intent传递的数据
        allConfigReady = intent.getBooleanExtra("initAllConfigSuccess", false)

        splashListener = object : SplashFragment.Listener {
            override fun onFloatClick() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CLICK_FLOAT_BTN.value,
                    "other",
                    "userClick",
                    "前置广告页",
                    "点击前置广告悬浮按钮",
                    "点击前置广告悬浮按钮",
                    "",
                    "启动页",
                    ""
                )
            }

            override fun onImageShown(image: ImageView) {
            }

            override fun loadThumbnailImage(image: ImageView, url: String?) {
                // App-specific image loading logic
                GlideUtils.loadThumbnail(this@SplashAdsActivity, url, image)
            }

            // Marks the ads as seen and bumps the view count (a stored 2 becomes 3). A missing
            // GUIDANCE key reads as 0, which sends the user to GuidanceActivity1. finish() removes
            // this screen, so Back does not return to the ad.
            override fun complete() {
                SharedPrefsUtils.putBoolean2(this@SplashAdsActivity, "FIRST_LOOK_ADS", true)
                // 计算前置广告次数
                val userLookCount = SharedPrefsUtils.getInt2(this@SplashAdsActivity, "KEY_USER_LOOK_COUNT", 0)
                SharedPrefsUtils.putInt2(this@SplashAdsActivity, "KEY_USER_LOOK_COUNT", userLookCount + 1)

                if (SharedPrefsUtils.getInt2(this@SplashAdsActivity, "GUIDANCE", 0) == 0) {
                    val intent = Intent(this@SplashAdsActivity, GuidanceActivity1::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashAdsActivity, MainActivity::class.java)
                    startActivity(intent)
                }
                finish()
            }

            override fun showToast(msg: String) {
                ToastUtil.instance.showTopToast(msg)
            }

            override fun loadPlaceholderImage(image: ImageView, url: String?) {
                GlideUtils.loadImageWithPlaceholder(this@SplashAdsActivity, url, image)
            }

            // The fragment's index is forwarded unchanged; showRewardedAd passes adIndex + 1 to
            // the task, so index 0 becomes 1.
            override fun onRewardRequest(adIndex: Int) {
                showRewardedAd(adIndex)
            }
        }

        if (!allConfigReady) {
            // The SDK's ready callback only schedules ad setup; the splash itself waits for config
            // or for the timeout posted below.
            App.initializer().onReady {
                AppLogger.d(TAG, "adSdk init success...")
                // Posting to the main handler runs scheduleSplashFragment there whichever thread
                // onReady calls back on.
                MainThreadHandler.getHandler().post { scheduleSplashFragment() }
            }
            MainThreadHandler.getHandler().postDelayed(timeoutRunnable, splashDelayMs)
        } else {
            // With config already loaded, ad setup and the splash start together, using adData
            // from AppDataManager.
            scheduleSplashFragment()
            showSplashFragment()
        }
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_ADS_DIALOG_SHOW.value,
            "other",
            "userInto",
            "前置广告页",
            "弹出前置广告",
            "",
            "",
            "首页",
            ""
        )
    }

    override fun initObserver() {
        super.initObserver()

        // This may run after the fallback splash is already visible. showSplashFragment then
        // builds a new fragment from the fresh adData, and showFragment replaces the old one.
        viewModel.allConfig.observe(this) { apiResult ->
            AppLogger.d(TAG, "systemInfoResult: $apiResult")
            allConfigReady = true
            apiResult.sys?.ad?.let { AdIdRegistry.setAd(it) }
            adData = apiResult.advertisement
            adId = apiResult.sys?.ad?.id ?: "0"
            SharedPrefsUtils.putInt2(this@SplashAdsActivity, "LOOK_ADS", 1)
            MainThreadHandler.getHandler().removeCallbacks(timeoutRunnable)
            showSplashFragment()

            val token = SharedPrefsUtils.getString2(this, "TOKEN")
            AppLogger.d(TAG, "token: ${if (TextUtils.isEmpty(token)) "empty" else "***"}")

            // Without a stored token, there is no session to validate, so the box id and login
            // path starts directly.
            if (TextUtils.isEmpty(token)) {
                requestBoxIdThenNext()
            } else {
                viewModel.loginValid()
            }
        }

        viewModel.loginValidResult.observe(this) { apiResult ->
            AppLogger.d(TAG, "loginValidResult: $apiResult")
            // An invalid session falls back to the same box id and login path as a missing token.
            if (!apiResult.valid) {
                requestBoxIdThenNext()
            } else {
                viewModel.openApp()
                viewModel.unlockConfigGetAll()
                viewModel.getAiIntimacy()
                viewModel.findUserInfo()
            }
        }

        // A completed login starts the same four requests as a valid session, so both paths end in
        // the same state.
        viewModel.loginData.observe(this) { apiResult ->
            AppLogger.d(TAG, "loginResult: $apiResult")
            viewModel.openApp()
            viewModel.unlockConfigGetAll()
            viewModel.getAiIntimacy()
            viewModel.findUserInfo()
        }

        viewModel.userInfo.observe(this) { apiResult ->
            AppLogger.d(TAG, "userInfoResult: $apiResult")
            AppLogger.d(TAG, "isNoRisk : ${App.isNoRisk()}")
        }

        viewModel.openAppResult.observe(this) { apiResult ->
            AppLogger.d(TAG, "openAppResult: $apiResult")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ADS_DIALOG_SHOW.value, "other", "userInto",
                "广告页", "ad-广告",
                "",
                "", "启动页", ""
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending timeout so it cannot build a splash for a destroyed activity.
        MainThreadHandler.getHandler().removeCallbacks(timeoutRunnable)
        splashFragment?.release()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "onResume")
        if (!allConfigReady) {
            viewModel.loadAllConfiguration()
        }
        splashFragment?.resume()
    }

    /**
     * The ad manager is prepared now and initialised 300 ms later, on the main handler.
     */
    private fun scheduleSplashFragment() {
        AdManager.prepare(this)
        MainThreadHandler.getHandler().postDelayed({ showFragmentNow() }, 300L)
    }

    private fun showFragmentNow() {
        AdManager.init(this)
    }

    private fun showRewardedAd(adIndex: Int) {
        showLoadingDialog()
        val adsModel = adsViewModel
        val trigger = AdTrigger.AI_FIRST_REWARDED.value
        val src = sourceId
        val loadingDialog = getLoadingDialog()

        // The task gets the shared loading dialog, the first-rewarded trigger and a 1-based ad
        // index.
        val task = object : RewardAdTask(adsModel, trigger, src, true, adIndex + 1, loadingDialog) {
            // Set by onReward and read in onAdClose; it stays false when the ad closes without a
            // reward.
            var rewarded = false
            override fun showAdLoadErrorTip() {
            }

            override fun showNotRewardedTip() {
            }

            // A load failure releases the fragment and stops it, the same outcome as closing
            // without a reward.
            override fun onAdLoadError(code: Int, errorMsg: String) {
                super.onAdLoadError(code, errorMsg)
                splashFragment?.release()
                splashFragment?.stop()
            }

            override fun onReward(
                ad: AdEcpmInfo?,
                trackId: String?,
                rewarded: Boolean,
                rewardAmount: Int,
                extra: Bundle?
            ) {
                super.onReward(ad, trackId, rewarded, rewardAmount, extra)
                if (rewarded) {
                    this.rewarded = true
                }
            }

            // Releases the fragment first, then proceeds only if a reward came in during this ad;
            // otherwise it stops.
            override fun onAdClose(ad: AdEcpmInfo?, trackId: String?) {
                super.onAdClose(ad, trackId)
                splashFragment?.release()
                if (rewarded) {
                    splashFragment?.proceed()
                } else {
                    splashFragment?.stop()
                }
            }
        }
        AdManager.show(this, task, skipLoadError = false)
    }

    /**
     * 初始化启动页视图
     */
    private fun showSplashFragment() {
        // Missing adData gives defaults of 3 ads and a 500 ms cooldown with no image sets.
        // isLargeFont is true only when isMinor is exactly "0".
        val splashConfig = SplashConfig(
            adCount = adData?.numberOfAds ?: 3,
            serverImageSet = adData?.imageJson,
            clickImageSet = adData?.progressImageJson,
            skipImageSet = adData?.imageAdCountJson,
            clickText = adData?.titleOfAds,
            isLargeFont = adData?.isMinor == "0",
            buttonCooldown = adData?.buttonCooldown ?: 500L,
            floatingTrafficDownloadUrl = adData?.floatingTrafficDownloadUrl,
            floatingTrafficIcon = adData?.floatingTrafficIcon,
            adultPromptText = adData?.adultPromptText,
        )
        // The listener is attached before the fragment is committed, so callbacks from its first
        // display reach this activity.
        splashFragment = SplashFragment.newInstance(splashConfig, true).also {
            it.setListener(splashListener)
        }
        showFragment(splashFragment)
    }

    /**
     * Login starts only when a non-empty box id comes back; an empty one ends the flow with no
     * login.
     */
    private fun requestBoxIdThenNext() {
        loadBoxId { boxId ->
            boxId?.let {
                viewModel.login(adId ?: "0")
            }
        }
    }

    /** Asks DeviceIdManager for the box id; [callback] gets it (null when it is empty). */
    private fun loadBoxId(callback: (String?) -> Unit) {
        DeviceIdManager.requestBoxId { boxId -> callback(boxId.ifEmpty { null }) }
    }

    private fun showFallbackIfNotReady() {
        // A splash from the config path, or a finishing activity, makes the timeout do nothing.
        if (isFinishing || splashFragment != null) return
        AppLogger.d(TAG, "allConfig still not ready, show fallback splash ui")
        showSplashFragment()
    }

    private fun showFragment(fragment: Fragment?) {
        // 如果 fragment 为空则不进行显示
        if (fragment == null) {
            return
        }
        // Adds the fragment into an empty frame_layout and replaces whatever is already there.
        // commitAllowingStateLoss lets this commit run after state is saved, because the timeout
        // or an observer can call it late.
        supportFragmentManager.beginTransaction().apply {
            if (supportFragmentManager.findFragmentById(R.id.frame_layout) == null) {
                add(R.id.frame_layout, fragment)
            } else {
                replace(R.id.frame_layout, fragment)
            }
        }.commitAllowingStateLoss()
    }

}
