/*
 * Runs the startup network calls for the splash screen: app open, configuration, login checks,
 * login, behavior tracking, unlock configs and user info. Each public method wraps one repository
 * call in launchRequest and posts the result to its own MutableLiveData, while the error lambda
 * copies the message into errorState. Repositories are built lazily on first use. loginValid falls
 * back to a default result on most failures, and loginByIdentity can try login a second time.
 * Nothing in this class forces an order between the calls.
 */
package com.garnolio.fj.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.system.AllConfigData
import com.garnolio.fj.data.model.remote.system.LoginValidAndUmidData
import com.garnolio.fj.data.model.remote.system.UnlockConfigGetAllData
import com.garnolio.fj.data.model.remote.user.LoginData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.AdRepository
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository

class SplashViewModel : BaseViewModel() {

    companion object {
        /**
         * loginValid lets this code and FORCE_LOGOUT_CODE escape its own catch, so they reach
         * launchRequest's error path instead of being turned into the fallback result.
         */
        const val TOKEN_INVALID_CODE = 5003
        const val FORCE_LOGOUT_CODE = 5004
        const val TAG = "Splash"
    }

    /**
     * by lazy means each repository is constructed only when a method first needs it.
     */
    private val userRepository by lazy { createUserRepository() }
    val adRepository by lazy { createAdRepository() }
    private val systemRepository by lazy { createSystemRepository() }
    private val behaviorRepository by lazy { createBehaviorRepository() }
    private val appContext = App.getInstance().applicationContext

    val loginData: MutableLiveData<LoginData> = MutableLiveData()
    val allConfig: MutableLiveData<AllConfigData> = MutableLiveData()
    val userInfo: MutableLiveData<UserInfoData> = MutableLiveData()
    val openAppResult: MutableLiveData<String> = MutableLiveData()
    val loginValidResult: MutableLiveData<LoginValidAndUmidData> = MutableLiveData()
    val intimacyConfig: MutableLiveData<IntimacyConfigData> = MutableLiveData()
    val behaviorResult: MutableLiveData<String> = MutableLiveData()
    val unlockConfigList: MutableLiveData<List<UnlockConfigGetAllData?>?> = MutableLiveData()

    private fun createUserRepository() = UserRepository()

    private fun createAdRepository() = AdRepository()

    private fun createSystemRepository() = SystemRepository()

    private fun createBehaviorRepository() = BehaviorRepository()

    /**
     * Overwrites the persisted TOKEN value with an empty string rather than removing the key.
     */
    fun clearToken() {
        val context: Context = App.getInstance().applicationContext
        SharedPrefsUtils.putString2(context, "TOKEN", "")
    }

    /**
     * The returned string is both published to openAppResult and logged.
     */
    fun openApp() {
        launchRequest({
            val result = systemRepository.openApp()
            openAppResult.value = result
            AppLogger.logInfo("Tag", "退出应用11:$result")
            // SystemRepository.openApp also keeps the record id in AppDataManager, where it
            // outlives this ViewModel, for system/closeApp.
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * Publishes the whole configuration object to allConfig; failures leave allConfig untouched.
     */
    fun loadAllConfiguration() {
        launchRequest({
            val config = systemRepository.loadAllConfiguration()
            allConfig.value = config
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    fun loginValid() {
        launchRequest({
            /**
             * 校验登录是否仍有效。
             *
             * code=5003 / code=5004 重新抛出；其它失败不阻断，沿用本地已存 token。
             */
            val data: LoginValidAndUmidData? = try {
                userRepository.checkLoginValid()
            } catch (e: ApiException) {
                // Only these two codes propagate. For example, an ApiException with code 5003
                // skips the fallback, while any other API code is logged and becomes null.
                if (e.code == TOKEN_INVALID_CODE || e.code == FORCE_LOGOUT_CODE) {
                    throw e
                }
                AppLogger.logWarn(
                    TAG,
                    "loginValid biz code=${e.code}, proceed with cached token"
                )
                null
            } catch (e: Exception) {
                AppLogger.logWarn(
                    TAG,
                    "loginValid failed: ${e.javaClass.simpleName}, proceed with cached token"
                )
                null
            }
            // A null from either catch becomes LoginValidAndUmidData(true), so observers always
            // receive a value unless a rethrown code aborts the block.
            loginValidResult.value = data ?: LoginValidAndUmidData(true)
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    fun getAiIntimacy() {
        launchRequest({
            val config = systemRepository.getAiIntimacy()
            intimacyConfig.value = config
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * adId defaults to "0" when the caller has none.
     */
    fun login(adId: String = "0") {
        launchRequest({
            val result = userRepository.login(adId)
            loginData.value = result
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * All nine parameters are Strings passed by position, so swapping two at a call site compiles
     * silently and sends the wrong fields.
     */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        launchRequest({
            val result = behaviorRepository.addBehavior(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail
            )
            behaviorResult.value = result
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * The list and its entries may be null; they are posted as returned, without filtering.
     */
    fun unlockConfigGetAll() {
        launchRequest({
            val configs = systemRepository.fetchUnlockConfigs()
            unlockConfigList.value = configs
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    fun loginByIdentity(adId: String = "0", allowRetry: Boolean = false) {
        launchRequest({
            // With allowRetry=true, two attempts: if the first throws, attempt becomes 1 and the
            // loop calls login again.
            val maxAttempts = if (allowRetry) 2 else 1
            var lastError: Exception? = null
            var attempt = 0
            while (attempt < maxAttempts) {
                try {
                    val result = userRepository.login(adId)
                    loginData.value = result
                    // The labeled return leaves only the lambda, skipping the failure logging and
                    // the throw below.
                    return@launchRequest
                } catch (e: Exception) {
                    lastError = e
                    // The debug line appears only after a first failure that will be retried.
                    if (allowRetry && attempt == 0) {
                        AppLogger.logDebug("SplashViewModel", "login failed, retry once. reason=${e.message}")
                    }
                }
                attempt++
            }
            lastError?.let { e ->
                val code = (e as? ApiException)?.code ?: -1
                AppLogger.logWarn(TAG, "splash login failed code=$code ${e.javaClass.simpleName}")
            }
            // The last caught exception is rethrown so launchRequest's error path reports the
            // failure after all attempts.
            throw lastError ?: RuntimeException("login failed")
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * Posts the fetched user data to userInfo; on failure only errorState changes.
     */
    fun findUserInfo() {
        launchRequest({
            val userInfoData = userRepository.findUserInfo()
            userInfo.value = userInfoData
        }, { errorMessage ->
            errorState.value = errorMessage
        })
    }
}
