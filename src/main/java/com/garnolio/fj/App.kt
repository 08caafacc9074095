/*
 * Sets up the process-wide application object. It installs crash reporting, watches the process
 * move between foreground and background, tracks the activity last started or resumed, and exposes
 * shared state through its companion object. Most third-party work (web ads, the ad SDK, data
 * collection, crash uploads and behavior reporting) runs only after PrivacyNotice.hasConsent
 * returns true, and each entry point checks it again itself. On foreground the process records a
 * behavior, loads and shows an interstitial on the tracked activity and starts the keep-alive
 * service; on background it cancels the interstitial timer and records another behavior. Companion
 * members read instance, which exists only after onCreate has run.
 */
package com.garnolio.fj

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.CrashHandler
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ThirdPartyAutoInitUtils
import com.garnolio.fj.common.utils.UmidValidator
import com.garnolio.fj.common.utils.ExoPlayerCacheUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.service.KeepAliveService
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel
import com.garnolio.fj.viewmodel.login.LoginViewModel
import com.zallerio.spiritpavilioo.BaseApplication
import com.moge.webutil.Callback
import com.moge.webutil.WebAdConfig
import com.moge.webutil.WebAdSDK
import com.umeng.commonsdk.UMConfigure
import adevents.AdInitCallback
import adprovider.AdProviderApi
import app.ads.AdIdRegistry
import app.ads.AdManager
import app.ads.IntersTimer
import app.ads.SdkInitManager
import adsdk.AdConfig
import adsdk.AdInitParams
import com.garnolio.fj.AdSdk
import ad.splash.AdShowAction
import compliance.DeviceIdHelper
import app.consent.PrivacyNotice
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Acts as its own ViewModelStoreOwner, so view models obtained here are scoped to the application
 * object, and as a process lifecycle observer registered in onCreate.
 */
class App : BaseApplication(), ViewModelStoreOwner, DefaultLifecycleObserver {

	/**
	 * Nothing here clears this store, so view models held in it stay alive as long as the process.
	 */
	private val _viewModelStore = ViewModelStore()
	override val viewModelStore: ViewModelStore
		get() = _viewModelStore

	/**
	 * Lazy, so the provider is only used on first access; all three view models come from
	 * _viewModelStore.
	 */
	private val adsViewModel by lazy { ViewModelProvider(this@App).get(AdsViewModel::class.java) }

	private val loginViewModel by lazy { ViewModelProvider(this@App).get(LoginViewModel::class.java) }

	private val homeViewModel by lazy { ViewModelProvider(this@App).get(HomeViewModel::class.java) }

	var extraInfo: String = ""

	/**
	 * Written by the activity callbacks and cleared on pause or destroy, so readers must expect
	 * null.
	 */
	private var currentActivity: Activity? = null

	override fun onCreate(owner: LifecycleOwner) {
		super<DefaultLifecycleObserver>.onCreate(owner)
	}

	override fun onCreate() {
		super<BaseApplication>.onCreate()
		// Assigned first so the crash listener and every companion getter can rely on instance
		// during the rest of setup.
		instance = this
		AdLogger.i("App", "start -> ${System.currentTimeMillis()}")
		// Installed before the observers and callbacks so a crash in the remaining setup is
		// already handled.
		initCrashHandler()
		//应用生命周期回调
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
		//activity生命周期回调
		registerActivityCallbacks()
		ThirdPartyAutoInitUtils.enable(this)
		// WebView cannot share one data directory across processes, so secondary processes get
		// their own suffix; it must be set before any WebView is created in that process.
		val processName = getProcessName()
		if (packageName != processName) {
			WebView.setDataDirectorySuffix(processName)
		}
		// 在子线程中初始化
		Thread { initFontHelper(this@App) }.start()
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
	}

	@Suppress("DEPRECATION")
	override fun onLowMemory() {
		super.onLowMemory()
		// Treats low memory as the critical trim level, so onMemoryTrim goes on to clear caches.
		onMemoryTrim(TRIM_MEMORY_RUNNING_CRITICAL)
	}

	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
	}

	override fun onStart(owner: LifecycleOwner) {
		super.onStart(owner)
		AdLogger.i("App", "应用进入前台")
		// Without consent only the foreground log line runs; no timer, behavior, ad or service.
		if (!PrivacyNotice.hasConsent(this)) {
			AdLogger.i("App", "onStart skip collect behaviors, user not consent privacy policy")
			return
		}
		// This flag is read only here, while onStop cancels the timer regardless of it.
		if (isIntersTimerEnabled) {
			IntersTimer.start()
		}
		homeViewModel.addBehavior(
			BehaviorTrigger.AI_APP_RECEPTION.value,
			"other",
			"userInto",
			"APP切前台",
			"APP切前台",
			"",
			"",
			"APP切前台",
			""
		)
		//回到前台时展示插页广告
		AdManager.loadAndShow(
			currentActivity,
			object : AdShowAction(
				adsViewModel,
				AdTrigger.AI_GROUND_RETURN_SHOW_INTERS.value,
				showOnLoad = true
			) {},
			isMembershipActive()
		)
		// Runs on every foreground transition, so the method itself checks whether the service is
		// already running.
		startKeepAliveService()
	}

	override fun onStop(owner: LifecycleOwner) {
		super.onStop(owner)
		AdLogger.i("App", "应用进入后台")
		// Cancelled before the consent check, so the timer stops even for users who have not
		// consented.
		IntersTimer.cancel()
		if (!PrivacyNotice.hasConsent(this)) {
			return
		}
		homeViewModel.addBehavior(
			BehaviorTrigger.AI_APP_BACKGROUND.value,
			"other",
			"userClose",
			"APP切后台",
			"APP切后台",
			"",
			"",
			"APP切后台",
			""
		)
	}

	@Deprecated("Deprecated in Java")
	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		onMemoryTrim(level)
	}


	fun setUserInfo(userInfo: UserInfoData) {
		// The companion setter is private to App, so this is how other code replaces the user read
		// by isMembershipActive and isLoggedIn.
		App.userInfo = userInfo
	}


	private fun registerActivityCallbacks() {
		registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
			override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

			}

			override fun onActivityStarted(activity: Activity) {
				// Set here as well as on resume: the process comes back to the foreground (onStart
				// below) while its activity is started but not yet resumed.
				currentActivity = activity
			}

			override fun onActivityResumed(activity: Activity) {
				AdLogger.d("onActivityResumed -> ${activity.localClassName}")
				currentActivity = activity
			}

			override fun onActivityPaused(activity: Activity) {
				// Clears only when the paused activity is the tracked one, so a late pause of an
				// older activity does not erase a newer one.
				if (currentActivity == activity) {
					currentActivity = null
				}
			}

			override fun onActivityStopped(activity: Activity) {

			}

			override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

			}

			override fun onActivityDestroyed(activity: Activity) {
				if (currentActivity == activity) {
					currentActivity = null
				}
			}
		})
	}

	fun initWebAd(webView: WebView?) {
		if (!PrivacyNotice.hasConsent(this)) {
			AdLogger.i("App", "initWebAd skip, user not consent privacy policy")
			return
		}
		// On success the collection flag is set and the given WebView is started; on error the
		// flag is cleared. A null webView is passed through unchanged.
		WebAdSDK.getInstance()
			.init(
				instance,
				WebAdConfig.Builder()
					.setType(2)
					.setCompanyId("YOUR_COMPANY_ID")
					.build(),
				object : Callback() {
					override fun onError(e: Exception) {
						super.onError(e)
						isCollectEnabled = false
					}

					override fun onSuccess() {
						super.onSuccess()
						isCollectEnabled = true
						WebAdSDK.getInstance().startWeb(webView)
					}
				})
	}

	/**
	 * Without consent the callback runs at once; with consent it runs only on init success, so
	 * after an init error or exception it is never invoked.
	 */
	fun initADSDK(callback: () -> Unit) {
		if (!PrivacyNotice.hasConsent(this)) {
			AdLogger.i("ADSDK init", "initADSDK skip, user not consent privacy policy")
			callback.invoke()
			return
		}
		AdLogger.i("ADSDK init", "initADSDK -> ${System.currentTimeMillis()}")
		val provider = AdSdk.Provider.DEFAULT
		val config = AdConfig(
			AdIdRegistry.appId,
			AdIdRegistry.takuKey,
			AdIdRegistry.rewardId,
			AdIdRegistry.interstitialId,
			AdIdRegistry.feedId,
			AdIdRegistry.bannerId,
			AdIdRegistry.splashId,
			AdIdRegistry.csjSplashId,
		)
		val initParams = AdInitParams(provider, config)
		// 仅在初始化成功时回调
		val adInitCallback: AdInitCallback =
			object : AdInitCallback {
				override fun onAdInitSuccess() {
					AdLogger.i("ADSDK", "init success  ${System.currentTimeMillis()}")
					// Set before the callback so isAdEnabled can already report true inside it.
					isAdInitialized = true
					callback()
				}

				override fun onAdInitError(code: Int, message: String) {
					AdLogger.i(
						"ADSDK",
						"init error($code): $message  ${System.currentTimeMillis()}"
					)
				}
			}
		// Only exceptions thrown synchronously by init are caught; they are logged and the
		// callback is not invoked.
		try {
			AdProviderApi.init(this, provider, initParams, adInitCallback)
		} catch (e: Exception) {
			e.printStackTrace()
			AdLogger.i("ADSDK", "init exception: ${e.message}  ${System.currentTimeMillis()}")
		}
	}

	/**
	 * Sizes are truncated to whole megabytes. Example: used 410 MB of max 512 MB gives 41000 >=
	 * 40960, so the line is logged as an error.
	 */
	fun logMemoryWatermark(tag: String) {
		val runtime = Runtime.getRuntime()
		val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / BYTES_PER_MB
		val maxMb = runtime.maxMemory() / BYTES_PER_MB
		val message = "$tag used=${usedMb}MB max=${maxMb}MB players=${ExoPlayerCacheUtil.activePlayerCount()}"
		// The maxMb > 0 check keeps a heap limit under one megabyte, which truncates to zero, from
		// always counting as over the threshold.
		if (maxMb > 0 && usedMb * 100 >= maxMb * MEMORY_WARNING_LEVEL) {
			Log.e("MemoryWatermark", message)
		} else {
			AdLogger.i("MemoryWatermark", message)
		}
	}

	fun startKeepAliveService() {
		// Since API 26 getRunningServices returns only the caller's own services, which is enough
		// for this check.
		val keepAliveRunning = try {
			val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
			val runningServices = activityManager?.getRunningServices(Int.MAX_VALUE)
			runningServices != null && runningServices.any { serviceInfo ->
				serviceInfo.service.className == KeepAliveService::class.java.name
			}
		} catch (e: Exception) {
			// 运行状态检测异常时按未运行处理，继续启动服务
			false
		}
		if (keepAliveRunning) {
			AdLogger.i("KeepAliveService", "服务已在运行，跳过启动")
			return
		}

		KeepAliveService.start(this)
	}

	/**
	 * Everything here needs consent; the Umeng pre-init runs last, using the app key resource and
	 * the channel getter.
	 */
	fun initCollectSDKs() {
		if (!PrivacyNotice.hasConsent(this)) {
			AdLogger.i("App", "initCollectSDKs skip, user not consent privacy policy")
			return
		}
		//获取umid的值
		UmidValidator.fetch(this)
		ThirdPartyAutoInitUtils.enableAfterConsent(this)
		//oaid和友盟预初始化
		DeviceIdentifier.register(this)
		DeviceIdHelper.init()
		UMConfigure.preInit(this, resources.getString(R.string.um_appkey), channel)
	}

	private fun initCrashHandler() {
		// One repository instance is created here and captured by the upload callback for every
		// later upload.
		val systemRepository = SystemRepository()
		CrashHandler.getInstance().apply {
			init(this@App)
			// 设置崩溃回调
			setCrashListener { crashInfo ->
				if (PrivacyNotice.hasConsent(this@App)) {
					AdLogger.e("CrashHandler", "捕获到异常: ${crashInfo.extraInfo}")
					AdLogger.e("CrashHandler", crashInfo.message)
					homeViewModel.addBehavior(
						BehaviorTrigger.AI_APP_ERROR.value,
						"other",
						"other",
						"应用崩溃",
						"应用崩溃",
						"",
						"",
						"应用崩溃",
						""
					)
				} else {
					AdLogger.i("CrashHandler", "user not consent privacy policy, skip crash occur listener")
				}
			}
			// 设置上传回调，使用仓库上传崩溃日志
			setUploadCallback { fileName, content ->
				if (!PrivacyNotice.hasConsent(this@App)) {
					AdLogger.i("CrashHandler", "user not consent privacy policy, skip crash report")
					return@setUploadCallback false
				}
				// 使用仓库上传崩溃日志
				try {
					systemRepository.uploadUserErrorLogs(fileName, content, "error")
					true // 返回上传成功
				} catch (e: Exception) {
					AdLogger.e("CrashHandler", "Failed to upload crash logs: ${e.message}")
					false // 返回上传失败
				}
			}
		}
		// 初始化时上传之前可能存在的未上传的崩溃日志
		if (PrivacyNotice.hasConsent(this)) {
			// Only pending reports from earlier runs are sent here, and only once consent already
			// exists at startup.
			CrashHandler.getInstance().uploadPendingCrashes()
		}
	}

	fun onMemoryTrim(level: Int) {
		logMemoryWatermark("trimMemory level=$level")
		// TRIM_MEMORY_RUNNING_CRITICAL is 15, so RUNNING_LOW (10) only logs, while UI_HIDDEN (20)
		// and BACKGROUND (40) also clear caches.
		if (level < TRIM_MEMORY_RUNNING_CRITICAL) {
			return
		}
		// A failure clearing the image cache is logged and does not stop the player cache release.
		try {
			GlideUtils.clearMemory(this)
		} catch (e: Exception) {
			AdLogger.e("App", "clearMemoryCache failed: ${e.message}")
		}
		ExoPlayerCacheUtil.releaseCache()
	}

	companion object {
		const val BYTES_PER_MB = 1024L * 1024L
		const val MEMORY_WARNING_LEVEL = 80
		/**
		 * Holds the Application object itself, which lives as long as the process.
		 */
		@SuppressLint("StaticFieldLeak")
		@get:JvmName("instanceValue")
		lateinit var instance: App
			private set

		//用户基本信息
		var userInfo: UserInfoData = UserInfoData()
			/**
			 * The JVM name keeps this getter from clashing with the explicit getUserInfo() below;
			 * the same applies to instanceValue, adsViewModelValue and appContext.
			 */
			@JvmName("userInfoValue") get
			private set

		//回到前台时是否重新启动插页计时
		var isIntersTimerEnabled: Boolean = false

		//网页广告SDK是否初始化成功
		var isCollectEnabled: Boolean = false

		//广告SDK是否初始化成功
		var isAdInitialized: Boolean = false

		val loginViewModel: LoginViewModel
			get() = instance.loginViewModel

		val adsViewModel: AdsViewModel
			@JvmName("adsViewModelValue") get() = instance.adsViewModel

		val currentActivity: Activity?
			get() = instance.currentActivity

		//渠道号，优先取本地保存的值
		val channel: String
			get() {
				// A saved empty string is treated like a missing one and falls back to the
				// resource.
				val saved = SharedPrefsUtils.getString(instance.applicationContext, "KEY_CHANNEL", null)
				if (!saved.isNullOrEmpty()) {
					return saved
				}
				return instance.resources.getString(R.string.channel)
			}

		//子渠道号，优先取本地保存的值
		val subChannelId: String
			get() {
				val saved = SharedPrefsUtils.getString(instance.applicationContext, "KEY_SUB_CHANNEL_ID", null)
				if (!saved.isNullOrEmpty()) {
					return saved
				}
				return instance.resources.getString(R.string.sub_channel_id)
			}

		//会员是否在有效期内
		fun isMembershipActive(): Boolean {
			// A missing, unparsable or non-matching expiry counts as not a member; the comparison
			// uses the device's local clock with no time zone.
			val expireTime = userInfo.expireTime ?: return false
			return try {
				val time = LocalDateTime.parse(expireTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
				LocalDateTime.now().isBefore(time)
			} catch (e: Exception) {
				false
			}
		}

		/** 应用级 Context */
		val context: Context
			@JvmName("appContext") get() = instance.applicationContext

		@JvmStatic
		fun getContext(): Context = instance.applicationContext

		@JvmStatic
		fun getInstance(): App = instance

		@JvmStatic
		fun getApp(): App = instance

		@JvmStatic
		fun getUserInfo(): UserInfoData = userInfo

		fun getAdsViewModel(): AdsViewModel = instance.adsViewModel

		//广告是否被屏蔽（为 true 时不进入前置广告页）
		@JvmField
		var IS_AD_BLOCK: Boolean = false

		//是否会员：以会员有效期为准
		@JvmStatic
		fun isVip(): Boolean = isMembershipActive()

		//是否已登录账号：绑定了手机号的账号用户（设备静默登录的游客没有手机号）
		@JvmStatic
		fun isLoggedIn(): Boolean = !userInfo.phone.isNullOrEmpty()

		@JvmStatic
		fun isLogin(): Boolean = isLoggedIn()

		//无风险用户
		@JvmStatic
		fun isNoRisk(): Boolean = isRiskStatusNormal()

		//广告是否可用：广告 SDK 已启动（启动需用户同意隐私政策）且广告未被屏蔽
		@JvmStatic
		fun isAdEnabled(): Boolean = isAdInitialized && !IS_AD_BLOCK

		//免广告用户：会员有效期内不展示插页和信息流广告
		@JvmStatic
		fun isAdFree(): Boolean = isMembershipActive()

		@JvmStatic
		fun isAdFreeUser(): Boolean = isAdFree()

		//调试包
		@JvmStatic
		fun isDebugMode(): Boolean = AppConstants.IS_DEBUG

		//第三方 SDK（采集、广告、网页广告）的启动管理
		private val sdkInitManager: SdkInitManager by lazy { SdkInitManager(instance) }

		@JvmStatic
		fun getInitManager(): SdkInitManager = sdkInitManager

		@JvmStatic
		fun initializer(): SdkInitManager = sdkInitManager

		@JvmStatic
		fun adsViewModel(): AdsViewModel = instance.adsViewModel

		fun isRiskStatusNormal(): Boolean {
			// A missing key defaults to "0", so users count as no-risk until another value is
			// stored.
			return SharedPrefsUtils.getString(instance.applicationContext, "RISK_STATUS", "0") == "0"
		}

	}
}

private fun initFontHelper(app: App) {
	FontHelper.init(app.applicationContext)
}
