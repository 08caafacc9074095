package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.HaremExpandRequest
import com.garnolio.fj.data.api.IsUnlockedRequest
import com.garnolio.fj.data.api.QueryPatmentRequest
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeRequest

/**
 * Every call follows the same steps: wrap the arguments in a request, run it through requestIO and
 * handleResult, then pass the status code, message and body to checkResponse.
 */
class ContentRepository : BaseRepository() {
    /**
     * Public field with no getter for Java callers. The service is created on first access and,
     * under the default lazy mode, only once across threads.
     */
    @JvmField
    val apiServiceLazy: Lazy<ContentApiService> = lazy { createApiService() }

    /**
     * 后宫概览
     */
    suspend fun fetchHaremOverview(): HaremExpandData? {
        val response = handleResult(requestIO {
            getService(this).haremOverview()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 开通会员
     */
    suspend fun subscribeMember(request: MemberSubscribeRequest): MemberSubscribeData? {
        // Logged before the call, so the request is recorded even when the call fails.
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO {
            getService(this).memberSubscribe(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 查询AI是否解锁
     */
    suspend fun isAiAdUnlockDetailUnlocked(detailId: String): Boolean? {
        val request = IsUnlockedRequest(detailId)
        val response = handleResult(requestIO {
            getService(this).contentAiAdUnlockDetailIsUnlocked(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 查询支付状态
     */
    suspend fun queryPaymentResult(sn: String): String? {
        val request = QueryPatmentRequest(sn)
        val response = handleResult(requestIO {
            getService(this).queryPaymentResult(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 扩展后宫
     */
    suspend fun expandHarem(sn: String): HaremExpandData? {
        val request = HaremExpandRequest(sn)
        val response = handleResult(requestIO {
            getService(this).haremExpand(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
