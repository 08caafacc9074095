package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.api.RecommendFeaturedRequest
import com.garnolio.fj.data.api.UnlockRoleRelationRequest
import com.garnolio.fj.data.model.remote.PaymentMethodV3Data
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.data.model.remote.user.RoleListData
import retrofit2.Response

class ContentRepository : BaseRepository() {
    /**
     * Kotlin's lazy builds the service once, on first access, and is synchronized by default, so
     * concurrent callers share one instance.
     */
    @JvmField
    val apiServiceLazy: Lazy<ContentApiService> = lazy {
        createApiService()
    }

    suspend fun fetchPaymentMethods(): List<PaymentMethodV3Data> {
        val response: Response<BaseResponse<List<PayEntranceMethodData>>> = handleResult(requestIO {
            getService(this).getPaymentMethodV3()
        })
        // Each entrance is copied into PaymentMethodV3Data field by field, in positional order. A
        // field added to either class is not carried over until it is listed here.
        return checkResponse(response.code(), response.message(), response.body())
            .map { entrance ->
                PaymentMethodV3Data(
                    entrance.entranceCode,
                    entrance.entranceName,
                    entrance.entranceIcon,
                    entrance.sortOrder,
                    entrance.payPlatform,
                    entrance.payScene,
                    entrance.selected,
                    entrance.title,
                    entrance.icon,
                    entrance.accountType,
                    entrance.type,
                )
            }
            .toMutableList()
    }

    /** 解锁人设背景 */
    suspend fun unlockIdentityPersona(roleId: String, userId: String): IdentitySaveData {
        // A roleId that is not a valid Int (empty, non-numeric or outside Int range) is sent as 0
        // rather than failing. For example, "12" becomes 12 and "abc" becomes 0.
        val requestBody = UnlockRoleRelationRequest(
            roleId.toIntOrNull() ?: 0,
            userId,
        )
        val response: Response<BaseResponse<IdentitySaveData>> = handleResult(requestIO {
            getService(this).identityUnlockBgPersona(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 解锁朋友圈 */
    suspend fun unlockMoments(roleId: String, userId: String): Boolean {
        // Same conversion as unlockIdentityPersona: a roleId that cannot be parsed goes out as 0.
        val requestBody = DressChangeUnlockRequest(
            roleId.toIntOrNull() ?: 0,
            userId,
        )
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            getService(this).momentsUnlock(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchFeaturedRoles(count: Int): List<RoleListData> {
        val requestBody = RecommendFeaturedRequest(count)
        // Logs the request body before it is sent, under the OkHttp client's tag.
        AppLogger.debug("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response: Response<BaseResponse<List<RoleListData>>> = handleResult(requestIO {
            getService(this).recommendFeatured(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
