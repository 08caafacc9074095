package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.AiAdConfigPageRequest
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.model.remote.harem.HaremSleepUnlockData
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.data.model.remote.user.MyRoleListData

/**
 * Every call sends its request through requestIO and handleResult, then hands the code, message
 * and body to checkResponse.
 */
class ContentRepository : BaseRepository() {
    
    private val apiServiceLazy = lazy { createApiService() }
    
    /**
     * 后宫睡觉解锁
     */
    suspend fun unlockHaremSleep(characterId: String, unlockCode: String): HaremSleepUnlockData? {
        // A characterId that is empty or not numeric is sent as 0 rather than rejected here, so
        // the server receives a request for id 0.
        val requestBody = DressChangeUnlockRequest(
            characterId.toIntOrNull() ?: 0,
            unlockCode
        )
        val response = handleResult(requestIO {
            getService(this).haremSleepUnlock(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取角色身份
     */
    suspend fun getIdentity(characterId: String): IdentitySaveData? {
        // Same conversion as the unlock request: a non-numeric characterId becomes 0 and is still
        // sent.
        val requestBody = CharacterDetailRequest(characterId.toIntOrNull() ?: 0)
        val response = handleResult(requestIO {
            getService(this).identityGet(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 广告配置
     */
    suspend fun getAiAdConfigPage(
        current: Int,
        size: Int,
        pageType: Int,
        systemType: String
    ): AIConfigData? {
        val requestBody = AiAdConfigPageRequest(
            current,
            size,
            pageType,
            systemType
        )
        // The log tag matches OkHttp's own, so this plain request body shows up beside the network
        // logs.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:" + requestBody)
        val response = handleResult(requestIO {
            getService(this).contentAiAdConfigPage(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
    /**
     * 获取我的角色列表
     */
    suspend fun getMyRoleList(): List<MyRoleListData>? {
        val response = handleResult(requestIO {
            getService(this).myRoleList()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取会员包列表
     */
    suspend fun getMemberPackageList(packageCode: String?): List<MemberPackageData>? {
        val response = handleResult(requestIO {
            // packageCode may be null and is passed through unchanged.
            getService(this).memberPackageList(packageCode)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
