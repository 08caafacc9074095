/*
 * Runs the splash screen, from privacy consent through configuration, device-ID login, an optional
 * splash ad and the move to the next screen. After consent, startSplashFlow starts the SDKs,
 * requests all configuration and starts a 7-second progress timer. Each server reply arrives
 * through a ViewModel LiveData observer and starts the next step: config leads to a token check or
 * login, login or token validation leads to the user-info request, and user info leads to either a
 * splash ad or goMain. Several paths can call goMain, and the jumped flag lets only the first one
 * that passes its checks navigate away.
 */
package com.garnolio.fj.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.DeviceIdUtils2
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.NetworkUtil
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.ad.AdData
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.system.AllConfigData
import com.garnolio.fj.data.model.remote.system.LoginValidAndUmidData
import com.garnolio.fj.data.model.remote.user.LoginData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.databinding.ActivitySplashBinding
import com.garnolio.fj.ui.activity.AdModels.AdEcpmInfo
import com.garnolio.fj.ui.dialog.AgreementDialog
import com.garnolio.fj.viewmodel.SplashViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import app.ads.AdDisplayHelper
import app.ads.AdIdRegistry
import app.consent.DeviceIdManager
import app.consent.PrivacyNotice
import ad.splash.SplashAdStateDelegate

/**
 * 闪屏页
 *
 */
@SuppressLint("CustomSplashScreen")

class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>(),
    View.OnClickListener {

    /**
     * Counts fallback login attempts made from goMain; capped by maxLoginRetries so a missing
     * token cannot block navigation for ever.
     */
    private var loginRetryCount = 0
    /**
     * Set once goMain commits to navigation; every later goMain call returns early, so the next
     * screen starts once.
     */
    private var jumped = false
    /**
     * Elapsed milliseconds of the progress timer, raised by 100 per tick until it reaches
     * totalDuration.
     */
    private var progress = 0
    /**
     * Becomes true once the all-config reply arrives and is passed to SplashAdsActivity as the
     * initAllConfigSuccess extra.
     */
    private var configLoaded = false
    /**
     * Ad settings from the config reply; goMain fills in a default when the config never arrived,
     * because jumpToNext does nothing while this is null.
     */
    private var advertisement: AdData? = null
    private val logTag = "SplashActivity"
    private val totalDuration = 7000
    private val maxLoginRetries = 2
    private val retryDelayMs = 2500L
    /**
     * Ad id sent with both login calls; starts as "0" and is set to "0" again when the config has
     * no ad id.
     */
    private var adId: String? = "0"
    /**
     * Delayed retry entry for goMain, used while offline or while waiting for a fallback login;
     * skipped once the activity is finishing.
     */
    private val goMainRunnable = Runnable {
        if (!isFinishing) {
            goMain()
        }
    }
    /**
     * Resolved lazily from App, so no AdsViewModel is fetched until the splash ad is actually
     * requested.
     */
    private val adsViewModel: AdsViewModel by lazy { createAdsViewModel() }

    private fun createAdsViewModel(): AdsViewModel = App.getAdsViewModel()

    /**
     * Ticks every 100 ms, so 7000 ms takes 70 ticks; the bar is progress / 70 with integer
     * division, e.g. 3500 / 70 = 50 and 7000 / 70 = 100. Reaching totalDuration forces goMain even
     * if login or the ad has not finished.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            progress += 100
            binding.progressBar.progress = progress / 70
            if (progress >= totalDuration) {
                goMain()
            } else {
                MainThreadHandler.handler.postDelayed(this, 100)
            }
        }
    }

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * The splash flow starts either at once when consent is already stored, or only after the user
     * accepts the agreement dialog.
     */
    override fun initData() {
        if (PrivacyNotice.hasConsent(this)) {
            startSplashFlow()
        } else {
            showAgreementDialog()
        }
    }

    /**
     * Each reply handler is bound here, so results from the ViewModel are only delivered while
     * this activity is at least started.
     */
    override fun initObserver() {
        super.initObserver()
        viewModel.allConfig.observe(this){
            onAllConfigResult(it)
        }
        viewModel.loginValidResult.observe(this){
            onLoginValidResult(it)
        }
        viewModel.loginData.observe(this){
            onLoginResult(it)
        }
        viewModel.intimacyConfig.observe(this){
            onIntimacyConfigResult(it)
        }
        viewModel.userInfo.observe(this){
            onUserInfoResult(it)
        }
        viewModel.unlockConfigList.observe(this){
            onUnlockConfigResult(it)
        }
        viewModel.openAppResult.observe(this){
            onOpenAppResult(it)
        }
        viewModel.errorState.observe(this){
            onErrorState(it)
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Both delayed runnables are removed so no pending tick or retry runs goMain or touches
     * binding after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainThreadHandler.handler.removeCallbacks(progressRunnable)
        MainThreadHandler.handler.removeCallbacks(goMainRunnable)
    }

    /**
     * Login waits for the box id callback, then fetchOaid continues the ID chain; the box id value
     * itself is read later inside loginWithSource.
     */
    private fun startLogin() {
        AppLogger.w(logTag, "startLogin: waiting device ids")
        DeviceIdManager.requestBoxId(object : DeviceIdManager.BoxIdCallback {
            override fun getBoxId(boxId: String) {
                fetchOaid()
            }
        })
    }

    private fun showAgreementDialog() {
        AppLogger.i(logTag, "showAgreementDialog")
        AgreementDialog(this).apply {
            dialogListener = object : AgreementDialog.AgreementListener {
                override fun sure() {
                    startSplashFlow()
                }

                // Rejecting the agreement closes the splash without starting SDKs or requests; the
                // timer has not been posted yet on this path.
                override fun onClose() {
                    AppLogger.i(logTag, "user reject agreement, exit")
                    MainThreadHandler.handler.removeCallbacks(progressRunnable)
                    finish()
                }
            }
            show()
        }
    }

    /**
     * Reached from the timer, from ad error or close, and from user info when App.isNoRisk() is
     * false. Guards keep navigation single and deferred: while offline it retries every 2500 ms,
     * and without a token it fires up to two extra logins, rechecking after 2500 ms each. On the
     * third call with still no token it navigates anyway.
     */
    private fun goMain() {
        AppLogger.i(logTag, "goMain -> ")
        if (jumped || isFinishing || isDestroyed) {
            AppLogger.i(
                logTag,
                "goMain ignored: jumped=$jumped isFinishing=$isFinishing isDestroyed=$isDestroyed"
            )
            return
        }

        // Filling the bar and removing both runnables stops the timer from calling goMain again
        // while a retry is pending.
        binding.progressBar.progress = 100
        MainThreadHandler.handler.removeCallbacks(progressRunnable)
        MainThreadHandler.handler.removeCallbacks(goMainRunnable)

        if (!NetworkUtil.isConnected(applicationContext)) {
            ToastUtil.showTopToast("网络未连接")
            MainThreadHandler.handler.postDelayed(goMainRunnable, retryDelayMs)
            return
        }

        if (!hasToken() && loginRetryCount < maxLoginRetries) {
            loginRetryCount += 1
            AppLogger.w(logTag, "goMain without token, fallback login attempt=$loginRetryCount")
            viewModel.login(adId ?: "0")
            MainThreadHandler.handler.postDelayed(goMainRunnable, retryDelayMs)
            return
        }

        // The default AdData has statusType "3" so jumpToNext takes the ad, guide or main branch
        // rather than going straight to MainActivity.
        jumped = true
        if (advertisement == null) {
            advertisement = AdData()
            advertisement?.numberOfAds = 3
            advertisement?.statusType = "3"
        }
        jumpToNext()
    }

    /**
     * Loads the splash ad into openAds. Load or request errors fall back to goMain. After a shown
     * ad, the timer is stopped so the ad is not cut off, and navigation waits for the ad close
     * callback.
     */
    private fun showSplashAd() {
        AppLogger.i(logTag, "showSplashAd")
        AdDisplayHelper.loadSplashAd(
            activity = this,
            container = binding.openAds,
            delegate = object : SplashAdStateDelegate(
                viewModel = adsViewModel,
                trigger = AdTrigger.AI_LOAD_SPLASH.value
            ) {
                override fun onRequestError(errMsg: String) {
                    super.onRequestError(errMsg)
                    AppLogger.i(logTag, "showFail: $errMsg")
                    goMain()
                }

                override fun onShowSuccess(ad: AdEcpmInfo?) {
                    super.onShowSuccess(ad)
                    MainThreadHandler.handler.removeCallbacks(progressRunnable)
                    AdDisplayHelper.release(this@SplashActivity)
                    // The ad SDK is released before the null check, but logo and progress bar are
                    // hidden only when an ad object was supplied.
                    val item = ad ?: return
                    AppLogger.i(logTag, "showSuccess: $item")
                    binding.progressBar.visibility = View.GONE
                    binding.logo.visibility = View.GONE
                }

                override fun onError(errMsg: String) {
                    super.onError(errMsg)
                    AppLogger.i(logTag, "loadFail")
                    AdDisplayHelper.release(this@SplashActivity)
                    goMain()
                }

                override fun onAdReady(ad: AdEcpmInfo?) {
                    super.onAdReady(ad)
                    val item = ad ?: return
                    AppLogger.i(logTag, "loadSuccess: $item")
                }

                override fun onAdClose(closeReason: Int, ad: AdEcpmInfo?) {
                    super.onAdClose(closeReason, ad)
                    // goMain runs on close only when the callback carries an ad; with a null ad
                    // this handler does not navigate.
                    ad ?: return
                    this@SplashActivity.goMain()
                }

                override fun onAdClick(ad: AdEcpmInfo?) {
                    super.onAdClick(ad)
                    ad ?: return
                    AppLogger.i(logTag, "clickAd")
                }
            }
        )
    }

    /**
     * A token counts as present only when the "TOKEN" preference is neither null nor empty.
     */
    private fun hasToken(): Boolean {
        return !SharedPrefsUtils.getString2(this, "TOKEN").isNullOrEmpty()
    }

    /**
     * The source is 0 after an OAID, 1 after a non-zero UMID and 2 otherwise; it and the presence
     * of each ID are only logged, and every source ends in the same loginByIdentity call.
     */
    private fun loginWithSource(source: Int) {
        val oaid = DeviceIdManager.getOaid().orEmpty()
        val umid = DeviceIdManager.umid.orEmpty()
        val boxId = DeviceIdManager.getBoxId2().orEmpty()
        AppLogger.i(
            logTag,
            "triggerLogin source=$source oaid=${oaid.isNotEmpty()} umid=${umid.isNotEmpty()} boxId=${boxId.isNotEmpty()}"
        )
        // 统一触发登录
        viewModel.loginByIdentity(adId ?: "0", true)
    }

    /**
     * Registers the ad config with AdIdRegistry, stores advertisement and adId, and loads the
     * open-screen image. It then chooses the login route: an empty token goes through the
     * device-ID chain, while a stored token is first checked with loginValid.
     */
    private fun onAllConfigResult(data: AllConfigData) {
        AppLogger.i(logTag, "systemInfoResult: $data")
        configLoaded = true
        data.sys?.ad?.let { AdIdRegistry.setAd(it) }
        App.getInitManager().onInitFinished {
            onAdSdkInit()
        }
        advertisement = data.advertisement
        adId = data.sys?.ad?.id ?: "0"
        SharedPrefsUtils.putInt2(
            this,
            "LOOK_ADS",
            1
        )
        // If the image fails to load, hideAdImage hides the logo view; with no image URL nothing
        // is loaded.
        data.advertisement?.openScreenImage?.let {
            GlideUtils.loadImageWithCallback(
                this,
                it,
                binding.loadImg,
                onLoadFailed = { hideAdImage() }
            )
        }
        val token = SharedPrefsUtils.getString2(this, "TOKEN")
        AppLogger.i(logTag, "token: ${if (TextUtils.isEmpty(token)) "empty" else "present"}")
        if (TextUtils.isEmpty(token)) {
            startLogin()
        } else {
            viewModel.loginValid()
        }
    }
    private fun onAdSdkInit() {
        AppLogger.i(logTag, "adSdk init success...")
    }
    /**
     * Final gate before leaving: users for whom App.isNoRisk() is true get a splash ad, everyone
     * else goes straight to goMain.
     */
    private fun onUserInfoResult(data: UserInfoData) {
        AppLogger.i(logTag, "userInfoResult: $data")
        AppLogger.i(logTag, "isNoRisk : ${App.isNoRisk()}")
        if (App.isNoRisk()) {
            showSplashAd()
        } else {
            goMain()
        }
    }

    private fun hideAdImage() {
        binding.logo.visibility = View.GONE
    }

    /**
     * Order matters: SDKs start before the config request, the timer starts at the same time so
     * the 7-second limit covers the network work, and the hidden WebView is attached last.
     */
    private fun startSplashFlow() {
        App.getInitManager().initSdk()
        App.getInitManager().startSdk()
        viewModel.loadAllConfiguration()
        AppLogger.i(logTag, "initData -> ")
        MainThreadHandler.handler.postDelayed(progressRunnable, 100)
        App.getInitManager().attachWebView(getBgWebView())
    }

    /** 挂在闪屏页上的隐藏 WebView，交给网页广告 SDK 使用 */
    private fun getBgWebView(): WebView {
        // The 1x1, gone WebView is added to the root layout so it stays attached for the
        // activity's lifetime.
        val webView = WebView(this)
        webView.visibility = View.GONE
        binding.root.addView(webView, 1, 1)
        return webView
    }

    /**
     * Login waits for ID lookups: an OAID success logs in with source 0, while an OAID failure
     * tries initUmeng and then a UMID lookup. Whichever way the lookup ends, exactly one
     * loginWithSource call results.
     */
    private fun fetchOaid() {
        DeviceIdManager.requestOaid(object : DeviceIdManager.OaidCallback {
            override fun onSuccess(oaid: String) {
                AppLogger.i(logTag, "getOaidAsync: $oaid")
                loginWithSource(0)
            }

            override fun onError(oaid: String?) {
                AppLogger.i(logTag, "getOaidAsync: $oaid")
                try {
                    DeviceIdManager.initUmeng()
                } catch (e: Exception) {
                    AppLogger.e(logTag, "initUMConfigure error: ${e.message}")
                }
                DeviceIdManager.requestUmid(object : DeviceIdManager.UmidCallback {
                    override fun onSuccess(umid: String) {
                        AppLogger.i(logTag, "getUmidAsync: $umid")
                        if (DeviceIdUtils2.isNonZeroId(umid)) {
                            loginWithSource(1)
                        } else {
                            loginWithSource(2)
                        }
                    }

                    override fun onError(umid: String?) {
                        AppLogger.i(logTag, "getUmidAsync: $umid")
                        loginWithSource(2)
                    }
                })
            }
        })
    }

    /**
     * An invalid token is cleared and the full device-ID login is started; a valid one sends the
     * same start-up requests as a fresh login, and findUserInfo among them leads on to
     * onUserInfoResult.
     */
    private fun onLoginValidResult(data: LoginValidAndUmidData) {
        AppLogger.i(logTag, "loginValidResult: $data")
        if (!data.valid) {
            viewModel.clearToken()
            startLogin()
        }else{
            viewModel.openApp()
            viewModel.unlockConfigGetAll()
            viewModel.getAiIntimacy()
            viewModel.findUserInfo()
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_APP_START.value, "other",
                "userInto", "启动页", "启动APP", "", "", "启动页",
                ""
            )
            if (data.isInitUmid){
                try {
                    DeviceIdManager.initUmeng()
                } catch (e: Exception) {
                    AppLogger.e(logTag, "initUMConfigure error: ${e.message}")
                }
            }
        }
    }


    /**
     * After a login, the first-open flag is set to false and the start-up requests are sent.
     * Channel and sub-channel ids are stored only when the reply has non-empty values, so an empty
     * reply keeps earlier stored ones.
     */
    private fun onLoginResult(data: LoginData) {
        AppLogger.i(logTag, "loginResult: $data")
        SharedPrefsUtils.putBoolean2(this,"KEY_FIRST_OPEN",false)
        viewModel.openApp()
        viewModel.unlockConfigGetAll()
        viewModel.getAiIntimacy()
        viewModel.findUserInfo()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_APP_START.value, "other", "userInto",
            "启动页", "启动APP", "", "", "启动页", ""
        )
        if (data.umInit){
            try {
                DeviceIdManager.initUmeng()
            } catch (e: Exception) {
            }
        }
        if(!data.channelId.isNullOrEmpty()){
            SharedPrefsUtils.putString2(
                this,
                "KEY_CHANNEL",
                data.channelId
            )
            AppLogger.i(logTag, "channel saved: ${data.channelId}")
        }
        if(!data.subChannelId.isNullOrEmpty()){
            SharedPrefsUtils.putString2(
                this,
                "KEY_SUB_CHANNEL_ID",
                data.subChannelId
            )
            AppLogger.i(logTag, "subChannelId saved: ${data.subChannelId}")
        }
    }
    private fun onIntimacyConfigResult(data: IntimacyConfigData) {
        AppLogger.i(logTag, "getAiIntimacyResult: $data")
    }
    private fun onUnlockConfigResult(data: List<*>?) {
        AppLogger.i(logTag, "unlockConfigGetAllResult: $data")
    }
    private fun onOpenAppResult(data: String) {
        AppLogger.i(logTag, "openAppResult: $data")
    }
    private fun onErrorState(data: String) {
        AppLogger.i(logTag, "errorState: $data")
    }

    /**
     * Status "3" chooses among the ad screen, the guide and the main screen; any other status goes
     * straight to MainActivity. Example: on a first launch FIRST_LOOK_ADS is false, and while the
     * front-ad config is not ready forceFirstFrontAd is true. A user for whom App.isNoRisk() is
     * true, with no ad block, then reaches SplashAdsActivity even when isShowAd is false.
     */
    private fun jumpToNext() {
        advertisement?.let {
            if (it.statusType == "3") {
                val isNoRisk = App.isNoRisk()
                val hasLookedFrontAd = SharedPrefsUtils.getBoolean2(this, "FIRST_LOOK_ADS", false)
                val isShowAd = AppDataManager.isShowFrontAd(false)
                val forceFirstFrontAd = hasLookedFrontAd.not() && AppDataManager.isFrontAdConfigReady(false).not()
                AppLogger.i(logTag, "isNoRisk: $isNoRisk ,hasLookedFrontAd: $hasLookedFrontAd,isShowAd: $isShowAd,forceFirstFrontAd: $forceFirstFrontAd")

                if (isNoRisk && (isShowAd || forceFirstFrontAd) && !App.IS_AD_BLOCK) {
                    val intent = Intent(this, SplashAdsActivity::class.java)
                    intent.putExtra("initAllConfigSuccess", configLoaded)
                    startActivity(intent)
                } else {
                    // A GUIDANCE value of 0, which is also the default when it is unset, sends the
                    // user to GuidanceActivity1; any other value goes to MainActivity.
                    if (SharedPrefsUtils.getInt2(
                            this,
                            "GUIDANCE",
                            0
                        ) == 0
                    ) {
                        val intent = Intent(this, GuidanceActivity1::class.java)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                    }
                }
                // Finishes the splash after starting the next screen.
                finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

}
