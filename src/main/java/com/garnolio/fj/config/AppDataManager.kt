/*
 * Holds several server-provided configuration objects (ad data, system info, unlock configs,
 * referral app config, intimacy config) in one in-memory object and mirrors each to
 * SharedPreferences as JSON-style objects through SharedPrefsUtils. Each setter writes the memory
 * field first and then persists it. Each getter returns the memory copy and, while that copy is
 * null, reads it back from preferences. The ad-decision helpers read the user-specific ad settings
 * inside SystemInfoData, choosing the member or normal config by the VIP flag. Most helpers read
 * the backing field directly rather than the lazy getter, so they see data only after a setter or
 * getter has filled memory in the current process.
 */
package com.garnolio.fj.config

import com.google.gson.reflect.TypeToken
import com.garnolio.fj.App
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.remote.ad.AdData
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData
import com.garnolio.fj.data.model.remote.system.InterstitialPositionConfig
import com.garnolio.fj.data.model.remote.system.PageInterstitialPages
import com.garnolio.fj.data.model.remote.system.SystemInfoData
import com.garnolio.fj.data.model.remote.system.UnlockConfigGetAllData
import com.garnolio.fj.data.model.remote.system.UserAdConfigs

object AppDataManager {
    private const val TAG = "AppDataManager"
    /**
     * These strings are the SharedPreferences keys under which each object is cached; renaming one
     * leaves the old cached value unreachable and the matching getter returns null until the next
     * setter call.
     */
    private const val KEY_AD_DATA_CACHE = "key_ad_data_cache"
    private const val KEY_UNLOCK_CONFIG_CACHE = "key_unlock_config_data_cache"
    private const val KEY_SYSTEM_INFO_DATA_CACHE = "key_system_info_data_cache"

    private const val KEY_REFERRAL_APP_CONFIG_CACHE = "key_referral_app_config_data_cache"

    private const val KEY_INTIMACY_CONFIG_CACHE = "key_intimacy_config_data_cache"


    /**
     * Null means either not yet loaded or nothing cached, so the getters attempt a cache read on
     * every call for as long as both memory and preferences are empty.
     */
    private var _adData: AdData? = null

    private var _unlockConfigGetAllDatas: List<UnlockConfigGetAllData>? = null
    private var _systemInfoData: SystemInfoData? = null

    private var _referralAppConfigData: ReferralAppConfigData? = null

    private var _intimacyConfigData: IntimacyConfigData? = null

    /**
     * 本次启动 system/openApp 返回的使用记录 id，退出时由 system/closeApp 带回；只存在内存中。
     */
    @Volatile
    var openAppRecordId: String? = null

    /** Property views of the getters and setters below, for Kotlin callers. */
    val adData: AdData?
        @JvmName("adDataValue") get() = getAdData()

    /**
     * The JvmName annotations keep these property getters from compiling to the same JVM
     * signatures as the getXxx() functions below, such as getSystemInfoData().
     */
    val systemInfoData: SystemInfoData?
        @JvmName("systemInfoDataValue") get() = getSystemInfoData()

    val intimacyConfigData: IntimacyConfigData?
        @JvmName("intimacyConfigDataValue") get() = getIntimacyConfigData()

    /** Assigning null keeps the current value. */
    var referralAppConfigData: ReferralAppConfigData?
        @JvmName("referralAppConfigDataValue") get() = getReferralAppConfigData()
        /**
         * A non-null value goes through setReferralAppConfigData, so it is also written to
         * preferences, not just memory.
         */
        @JvmName("referralAppConfigDataAssign") set(value) {
            if (value != null) setReferralAppConfigData(value)
        }

    // 设置广告数据
    fun setAdData(data: AdData) {
        // Memory is updated before persisting, and save failures are only logged, so the in-memory
        // value is still served for this process even if the cache write throws.
        _adData = data
        saveAdDataToCache(data)
    }

    fun setIntimacyConfigData(data: IntimacyConfigData) {
        _intimacyConfigData = data
        saveintimacyConfigDataToCache(data)
    }

    fun setReferralAppConfigData(data: ReferralAppConfigData) {
        _referralAppConfigData = data
        saveReferralAppConfigToCache(data)
    }

    fun setSystemInfoData(data: SystemInfoData) {
        _systemInfoData = data
        saveSystemInfoDataToCache(data)
    }


    fun setUnlockConfigData(data: List<UnlockConfigGetAllData>) {
        _unlockConfigGetAllDatas = data
        saveUnlockConfigDataToCache(data)
    }

    /**
     * Lazy load: the first call after process start pulls the cached copy into memory, and later
     * calls return that copy without touching preferences.
     */
    fun getAdData(): AdData? {
        // 如果内存中没有数据，尝试从缓存加载
        if (_adData == null) {
            _adData = loadAdDataFromCache()
        }
        return _adData
    }

    fun getReferralAppConfigData(): ReferralAppConfigData? {
        // 如果内存中没有数据，尝试从缓存加载
        if (_referralAppConfigData == null) {
            _referralAppConfigData = loadReferralAppConfigFromCache()
        }
        return _referralAppConfigData
    }

    fun getIntimacyConfigData(): IntimacyConfigData? {
        // 如果内存中没有数据，尝试从缓存加载
        if (_intimacyConfigData == null) {
            _intimacyConfigData = loadintimacyConfigFromCache()
        }
        return _intimacyConfigData
    }

    fun getSystemInfoData(): SystemInfoData? {
        // 如果内存中没有数据，尝试从缓存加载
        if (_systemInfoData == null) {
            _systemInfoData = loadSystemInfoDataFromCache()
        }
        return _systemInfoData
    }

    fun getUnlockConfigGetAllData(): List<UnlockConfigGetAllData>? {
        // 如果内存中没有数据，尝试从缓存加载
        if (_unlockConfigGetAllDatas == null) {
            _unlockConfigGetAllDatas = loadUnlockConfigDataFromCache()
        }
        return _unlockConfigGetAllDatas
    }

    // 根据code获取解锁配置
    fun getUnlockConfigByCode(code: String): UnlockConfigGetAllData? {
        // Goes through the lazy getter, so cached data is used even before a setter runs; with
        // duplicate codes the first match in list order wins, and a missing list or no match
        // yields null.
        return getUnlockConfigGetAllData()?.find { it.code == code }
    }


    // 指定位置的插屏配置存在且已启用时返回true
    fun shouldShowSpecialIntersAd(position: String, isVip: Boolean): Boolean {
        if (position.isEmpty()) return false
        // Reads the field directly, without the cache fallback; VIP selects userAdConfigMember,
        // otherwise userAdConfigNormal, and any null layer collapses to an empty list so the check
        // below returns false.
        val list = _systemInfoData?.let { if (isVip) it.userAdConfigMember?.interstitialPositionConfig else it.userAdConfigNormal?.interstitialPositionConfig } ?: emptyList()
        AdLogger.getInstance().d("shouldShowSpecialIntersAd", "list: $list")
        AdLogger.getInstance().d("shouldShowSpecialIntersAd", "position: $position")
        if (list.isEmpty()) return false
        // The enabled flag is compared with the string "1", so any other value, including null,
        // counts as disabled for that position.
        return list.any { it.code == position && it.enabled == "1" }
    }

    fun shouldShowIntersAd(position: String, isVip: Boolean): Boolean {
        if (position.isEmpty()) return false
        val list = _systemInfoData?.let { if (isVip) it.userAdConfigMember?.pageInterstitialPages else it.userAdConfigNormal?.pageInterstitialPages } ?: emptyList()
        AdLogger.getInstance().d("shouldShowInterstAd", "list: $list")
        AdLogger.getInstance().d("shouldShowInterstAd", "position: $position")
        if (list.isEmpty()) return false
        // Unlike the special interstitial check, this matches only on pageCode and looks at no
        // enabled flag.
        return list.any { it.pageCode == position }
    }

    // 是否组合显示插屏广告
    fun shouldShowCombineIntersAd(): Boolean {
        val adData = _adData
        // Uses the field directly; when no AdData is in memory the comparison null == "1" is
        // false.
        return adData?.combineInterstitial=="1"
    }

    /*
    是否开启全局插屏广告
     */
    fun globalIntersEnable(): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        // Only the normal-user config is consulted here, whatever the user's VIP state; a null
        // flag or null config yields false.
        return systemInfoData.userAdConfigNormal?.globalInterstitialAdEnabled==true
    }
    /*
       是否开启页面插屏广告
        */
    fun pageIntersEnable(): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        return systemInfoData.userAdConfigNormal?.pageInterstitialAdEnabled==true
    }

    // 根据会员或普通用户配置
    fun isShowBanner(vip: Boolean): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        // The `?.not() == true` form yields true only when the flag is present and false; a null
        // flag or a missing config yields false.
        return if (vip) {
            // 会员
            systemInfoData.userAdConfigMember?.bannerAdEnabled?.not() == true
        } else {
            // 普通用户
            systemInfoData.userAdConfigNormal?.bannerAdEnabled?.not() == true
        }
    }
    // 根据会员或普通用户配置
    fun isShowFrontAd(vip: Boolean): Boolean {
        // Unlike the other helpers this uses the lazy getter, so a cached SystemInfoData is enough
        // even before setSystemInfoData runs in this process.
        val systemInfoData = getSystemInfoData()?:return false

        val userAdConfig = if (vip) systemInfoData.userAdConfigMember else systemInfoData.userAdConfigNormal

        // 如果userAdConfig为null，返回false
        val config = userAdConfig ?: return false

        val cycleDays = config.cycleDays ?: 0
        val cycleRounds = config.cycleRounds ?: 0

        // A missing or non-positive cycle length or round count disables the front ad entirely.
        if (cycleDays <= 0 || cycleRounds <= 0) return false

        val context = App.instance.applicationContext
        val sharedPrefs = SharedPrefsUtils.instance

        // 读取本地数据
        var openTime = sharedPrefs.getLong2(context, "KEY_USER_OPEN_TIME", 0L)
        // Both values persist across launches in preferences; this method resets the count to 0
        // when a cycle ends but never increments it.
        var adShowCount = sharedPrefs.getInt2(context, "KEY_USER_LOOK_COUNT", 0)
        val now = System.currentTimeMillis()
        // Example: cycleDays = 2 gives 2 × 86,400,000 = 172,800,000 ms; the Long literal keeps the
        // product in Long range.
        val cycleDuration = cycleDays * 24L * 60 * 60 * 1000

        // 判断是否进入新周期
        if (now >= openTime + cycleDuration) {
            // 进入新周期，重置本地数据
            openTime = now
            adShowCount = 0
            sharedPrefs.putLong2(context, "KEY_USER_OPEN_TIME", openTime)
            sharedPrefs.putInt2(context, "KEY_USER_LOOK_COUNT", adShowCount)
            return true
        }

        // 在同一周期内，判断是否可以弹广告
        if (adShowCount < cycleRounds) {
            return true
        }

        return false
    }
    // 根据会员或普通用户配置
    fun isShowGlobalInters(vip:Boolean): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        // Same rule as isShowBanner but on globalInterstitialAdEnabled: true only when the chosen
        // config's flag is present and false.
        return if (vip) {
            // 会员
            systemInfoData.userAdConfigMember?.globalInterstitialAdEnabled?.not() == true
        } else {
            // 普通用户
            systemInfoData.userAdConfigNormal?.globalInterstitialAdEnabled?.not() == true
        }
    }
    // 根据会员或普通用户配置
    fun isShowNative(vip:Boolean): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        // Reads feedAdEnabled from the chosen config; a missing SystemInfoData in memory, config
        // or flag all yield false.
        return if (vip) {
            // 会员
            systemInfoData.userAdConfigMember?.feedAdEnabled?.not() == true
        } else {
            // 普通用户
            systemInfoData.userAdConfigNormal?.feedAdEnabled?.not() == true
        }
    }

    fun isShowReward(vip:Boolean): Boolean {
        val systemInfoData = _systemInfoData
        if (systemInfoData == null) return false

        // Reads rewardAdEnabled from the chosen config with the same null-to-false handling as the
        // other flag helpers.
        return if (vip) {
            // 会员
            systemInfoData.userAdConfigMember?.rewardAdEnabled?.not() == true
        } else {
            // 普通用户
            systemInfoData.userAdConfigNormal?.rewardAdEnabled?.not() == true
        }
    }


    fun isFrontAdConfigReady(vip: Boolean): Boolean {
        // Checks only that the chosen user config object exists, not any of its flags or cycle
        // values, and uses the lazy getter so a cached copy counts.
        return if (vip) {
            val config = getSystemInfoData()?.userAdConfigMember
            config != null
        } else {
            val config = getSystemInfoData()?.userAdConfigNormal
            config != null
        }
    }
    // 从缓存加载广告数据
    private fun loadAdDataFromCache(): AdData? {
        // Any exception from reading or parsing the cached value is logged and turned into null,
        // so a damaged cache entry behaves like an empty one and the getter will retry on its next
        // call.
        return try {
            val cachedData =
                SharedPrefsUtils.instance.getObjectOfClass(
                    App.instance.applicationContext,
                    KEY_AD_DATA_CACHE,
                    AdData::class.java
                )
            AdLogger.getInstance().d(TAG, "AdData loaded from cache: ${cachedData != null}")
            cachedData
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to load AdData from cache: ${e.message}")
            null
        }
    }

    private fun loadintimacyConfigFromCache(): IntimacyConfigData? {
        return try {
            val cachedData =
                SharedPrefsUtils.instance.getObjectOfClass(
                    App.instance.applicationContext,
                    KEY_INTIMACY_CONFIG_CACHE,
                    IntimacyConfigData::class.java
                )
            AdLogger.getInstance().d(TAG, "intimacyConfig loaded from cache: ${cachedData != null}")
            cachedData
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to load intimacyConfig from cache: ${e.message}")
            null
        }
    }

    private fun loadReferralAppConfigFromCache(): ReferralAppConfigData? {
        return try {
            val cachedData =
                SharedPrefsUtils.instance.getObjectOfClass(
                    App.instance.applicationContext,
                    KEY_REFERRAL_APP_CONFIG_CACHE,
                    ReferralAppConfigData::class.java
                )
            AdLogger.getInstance().d(TAG, "ReferralAppConfigData loaded from cache: ${cachedData != null}")
            cachedData
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to load ReferralAppConfigData from cache: ${e.message}")
            null
        }
    }

    private fun loadSystemInfoDataFromCache(): SystemInfoData? {
        return try {
            val cachedData =
                SharedPrefsUtils.instance.getObjectOfClass(
                    App.instance.applicationContext,
                    KEY_SYSTEM_INFO_DATA_CACHE,
                    SystemInfoData::class.java
                )
            AdLogger.getInstance().d(TAG, "SystemInfoData loaded from cache: ${cachedData != null}")
            cachedData
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to load SystemInfoData from cache: ${e.message}")
            null
        }
    }

    private fun loadUnlockConfigDataFromCache(): List<UnlockConfigGetAllData>? {
        return try {
            // Builds the generic type List<UnlockConfigGetAllData> at runtime so the stored JSON
            // array can be deserialized with the element class rather than as raw maps.
            val type = TypeToken.getParameterized(List::class.java,UnlockConfigGetAllData::class.java).type
            // The safe cast yields null if the stored object is not a list; element types are
            // erased, so only the list type itself is checked.
            val cachedData =
                SharedPrefsUtils.instance.getObject(
                    App.instance.applicationContext,
                    KEY_UNLOCK_CONFIG_CACHE,
                    type
                ) as? MutableList<UnlockConfigGetAllData>
            AdLogger.getInstance().d(TAG, "UnlockConfig loaded from cache: ${cachedData != null}")
            cachedData
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to load UnlockConfig from cache: ${e.message}")
            null
        }
    }

    // 保存广告数据到缓存
    private fun saveAdDataToCache(data: AdData) {
        // Persist helpers share one pattern: write under the fixed key, log success, and swallow
        // any exception after logging so callers never see a failure.
        try {
            SharedPrefsUtils.instance.putObject(
                App.instance.applicationContext,
                KEY_AD_DATA_CACHE, data
            )
            AdLogger.getInstance().d(TAG, "AdData saved to cache")
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to save AdData to cache: ${e.message}")
        }
    }

    private fun saveintimacyConfigDataToCache(data: IntimacyConfigData) {
        try {
            SharedPrefsUtils.instance.putObject(
                App.instance.applicationContext,
                KEY_INTIMACY_CONFIG_CACHE, data
            )
            AdLogger.getInstance().d(TAG, "intimacyConfig saved to cache")
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to save intimacyConfig to cache: ${e.message}")
        }
    }

    private fun saveReferralAppConfigToCache(data: ReferralAppConfigData) {
        try {
            SharedPrefsUtils.instance.putObject(
                App.instance.applicationContext,
                KEY_REFERRAL_APP_CONFIG_CACHE, data
            )
            AdLogger.getInstance().d(TAG, "ReferralAppConfigData saved to cache")
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to save ReferralAppConfigData to cache: ${e.message}")
        }
    }

    private fun saveSystemInfoDataToCache(data: SystemInfoData) {
        try {
            SharedPrefsUtils.instance.putObject(
                App.instance.applicationContext,
                KEY_SYSTEM_INFO_DATA_CACHE, data
            )
            AdLogger.getInstance().d(TAG, "SystemInfoData saved to cache")
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to save SystemInfoData to cache: ${e.message}")
        }
    }

    /**
     * Stores the whole list under one key, so each call replaces the previously cached list rather
     * than merging into it.
     */
    private fun saveUnlockConfigDataToCache(data: List<UnlockConfigGetAllData>) {
        try {
            SharedPrefsUtils.instance.putObject(
                App.instance.applicationContext,
                KEY_UNLOCK_CONFIG_CACHE, data
            )
            AdLogger.getInstance().d(TAG, "UnlockConfig saved to cache")
        } catch (e: Exception) {
            AdLogger.getInstance().e(TAG, "Failed to save UnlockConfig to cache: ${e.message}")
        }
    }

    fun clear() {
        // Only the in-memory AdData is dropped and its cached copy is left in place, so the next
        // getAdData call reloads it from preferences; helpers that read the field directly see
        // null until then.
        _adData = null
    }
}
