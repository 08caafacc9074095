/*
 * Wraps the user endpoints of UserApiService for callers in coroutines. Each method builds its
 * request object where the call needs one, runs the service call through requestIO and
 * handleResult from BaseRepository, then passes the status code, message and body to checkResponse
 * to get the typed data back. Only login and findUserInfo change local state. login writes the
 * token and risk fields to shared preferences, and findUserInfo sets the App's user info and the
 * risk status. Most calls that send a body also log it first under the OkHttp tag.
 */
package com.garnolio.fj.data.repository

import android.os.Build
import app.consent.DeviceIdManager
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.AppVersionUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.CoinFlowQueryRequest
import com.garnolio.fj.data.api.FindUserInfoRequest
import com.garnolio.fj.data.api.GetUndoneCountRequest
import com.garnolio.fj.data.api.NewLoginRequest
import com.garnolio.fj.data.api.UpdateAvatarRequest
import com.garnolio.fj.data.api.UpdateGenderRequest
import com.garnolio.fj.data.api.UserApiService
import com.garnolio.fj.data.api.UserInfoUpdateRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.UserInfoDetailsData
import com.garnolio.fj.data.model.remote.coin.CoinBalanceData
import com.garnolio.fj.data.model.remote.coin.CoinFlowPageData
import com.garnolio.fj.data.model.remote.system.LoginValidAndUmidData
import com.garnolio.fj.data.model.remote.user.LoginData
import com.garnolio.fj.data.model.remote.user.UserInfoData

/**
 * 用户仓库类，处理用户相关的数据操作
 */
class UserRepository : BaseRepository() {

    /**
     * Built on first use through lazy, so no service is created until the first request. Kotlin's
     * default lazy mode is synchronized, so concurrent first calls still get one instance.
     */
    private val apiService: UserApiService by lazy {
        RetrofitConfig.createService(UserApiService::class.java)
    }

    /**
     * 新用户登录接口：按设备标识（数美 boxId、OAID、友盟 UMID）登录
     * @param adId 系统配置中的广告配置 id（sys.ad.id），未取到时为 "0"
     * @return 登录数据
     */
    suspend fun login(adId: String): LoginData {
        // A missing box id is sent as an empty string, not null; loginType stays 0 (device login).
        val request = NewLoginRequest(
            boxId = DeviceIdManager.getBoxId2() ?: "",
            oaid = DeviceIdManager.getOaid(),
            umiId = DeviceIdManager.umid,
            deviceBrand = Build.MANUFACTURER,
            channel = App.channel,
            deviceModel = Build.MODEL,
            adBool = (AppDataManager.getSystemInfoData()?.ad?.adBool == true).toString(),
            adId = adId,
            versionId = AppVersionUtil.getVersionCode()
        )
        // The logged request includes the device identifiers and the ad id.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")

        // The response handled here supplies the code, message and body that checkResponse reads
        // on the next line.
        val res = handleResult(requestIO { apiService.newLogin(request) })
        val loginData = checkResponse(res.code(), res.message(), res.body())

        val token = loginData.token
        // A null or empty token returns early. The stored token, risk id and risk status are then
        // left untouched, so whatever session was saved before stays in place.
        if (token.isNullOrEmpty()) {
            AppLogger.i(LOGIN_TAG, "login ok but no token, keep current login state")
            return loginData
        }

        val appContext = App.getApp().applicationContext
        SharedPrefsUtils.putString(appContext, "TOKEN", loginData.token)
        SharedPrefsUtils.putString(appContext, "RISK_ID", loginData.riskId)
        // An empty riskStatus is stored as "0", so a login returning "" leaves RISK_STATUS at "0"
        // rather than blank.
        SharedPrefsUtils.putString(
            appContext, "RISK_STATUS", loginData.riskStatus.ifEmpty { "0" })

        AppLogger.i(LOGIN_TAG, "login ok, token updated")

        return loginData
    }

    /**
     * 获取用户信息详情
     * @return 用户详细信息
     */
    suspend fun fetchUserInfoDetail(): UserInfoDetailsData? {
        val res = handleResult(requestIO { apiService.userInfoDetail() })
        return checkResponse(res.code(), res.message(), res.body())
    }

    suspend fun findUserInfo(): UserInfoData {
        // The request carries the ad id from cached system info; it is null when that info or its
        // ad entry is absent. The user itself is the one the satoken header names.
        val adId = AppDataManager.getSystemInfoData()?.ad?.id
        val request = FindUserInfoRequest(adId = adId)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")

        val res = handleResult(requestIO { apiService.findUserInfo(request) })
        // The body is read once and reused both for the local update and for checkResponse below.
        val response = res.body()
        // The user info and risk status are stored before checkResponse runs, whenever the body
        // carries data. This write does not depend on what checkResponse then does with the code
        // or message.
        if (response?.data != null) {
            App.getApp().setUserInfo(response.data)
            val appContext = App.getApp().applicationContext
            // Only a null riskStatus falls back to "0" here. Unlike in login, an empty string is
            // stored as it is.
            SharedPrefsUtils.putString(
                appContext, "RISK_STATUS", response.data.riskStatus ?: "0")
        }
        return checkResponse(res.code(), res.message(), response)
    }

    suspend fun fetchCoinBalance(): CoinBalanceData? {
        val res = handleResult(requestIO { apiService.coinBalance() })
        return checkResponse(res.code(), res.message(), res.body())
    }

    suspend fun updateUserInfo(nickname: String?): Boolean? {
        val request = UserInfoUpdateRequest(nickname)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")
        val res = handleResult(requestIO { apiService.userInfoUpdate(request) })
        return checkResponse(res.code(), res.message(), res.body())
    }

    /**
     * pageNum and pageSize are sent unchanged, with no range check in this method.
     */
    suspend fun fetchCoinFlowPage(
        pageNum: Int,
        pageSize: Int,
        bizType: String? = null,
        scene: String? = null,
    ): CoinFlowPageData? {
        // A null bizType or scene is passed through unchanged, leaving that filter open.
        val request = CoinFlowQueryRequest(
            pageNum = pageNum,
            pageSize = pageSize,
            bizType = bizType,
            scene = scene,
        )
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")
        val res = handleResult(requestIO { apiService.coinFlowPage(request) })
        return checkResponse(res.code(), res.message(), res.body())
    }

    /**
     * The gender value goes to the server as given, with no mapping or validation here.
     */
    suspend fun updateGender(gender: Int): Boolean? {
        val request = UpdateGenderRequest(gender = gender)
        val res = handleResult(requestIO { apiService.updateGender(request) })
        return checkResponse(res.code(), res.message(), res.body())
    }

    /**
     * A null aiId is placed in the request as null.
     */
    suspend fun getUndoneCount(aiId: String?): IntimacyAddData? {
        val request = GetUndoneCountRequest(aiId = aiId)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")
        val res = handleResult(requestIO { apiService.getUndoneCount(request) })
        return checkResponse(res.code(), res.message(), res.body())
    }

    /**
     * The result is the String that checkResponse takes from the response body.
     */
    suspend fun updateAvatar(avatarUrl: String): String? {
        val request = UpdateAvatarRequest(avatarUrl = avatarUrl)
        val res = handleResult(requestIO { apiService.updateAvatar(request) })
        return checkResponse(res.code(), res.message(), res.body())
    }

    /**
     * This call sends no request body, so there is nothing to log before it.
     */
    suspend fun checkLoginValid(): LoginValidAndUmidData? {
        val res = handleResult(requestIO { apiService.loginValid() })
        return checkResponse(res.code(), res.message(), res.body())
    }

    companion object {
        /**
         * Shared tag for the two outcome lines that login logs: one for a missing token and one
         * for an updated token.
         */
        const val LOGIN_TAG = "Login"
    }
}
