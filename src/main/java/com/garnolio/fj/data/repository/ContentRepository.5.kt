package com.garnolio.fj.data.repository

import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppVersionUtil
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.api.IdentitySaveRequest
import com.garnolio.fj.data.api.InitiationOfPaymentsV3Request
import com.garnolio.fj.data.api.RankingRequest
import com.garnolio.fj.data.model.remote.PaymentV3Data
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.model.remote.ranking.IntimacyRankingData

class ContentRepository : BaseRepository() {

    /**
     * The service is created on first access, not when the repository is constructed. Kotlin's
     * default lazy makes that first creation synchronized.
     */
    @JvmField
    val apiServiceLazy: Lazy<ContentApiService> = lazy { createApiService() }

    suspend fun ranking(characterId: String, rankingType: Int): IntimacyRankingData? {
        val requestBody = RankingRequest(characterId, rankingType)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO { getService(this).ranking(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun initiationOfPaymentsV3(
        productCode: String,
        price: Long,
        description: String,
        extraParam: String
    ): PaymentV3Data? {
        // A non-numeric current user id is sent as currentUserId 0, not rejected. The version code
        // travels as a string, e.g. 42 becomes "42".
        val request = InitiationOfPaymentsV3Request(
            producCode = productCode,
            price = price,
            userId = App.getUserId(),
            description = description,
            appVersion = AppVersionUtil.getVersionCode().toString(),
            currentUserId = App.getCurrentUser().id.toLongOrNull() ?: 0L,
            extraParam = extraParam
        )
        val response = handleResult(requestIO { getService(this).initiationOfPaymentsV3(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun dressChangeUnlock(characterId: String, style: String): Boolean? {
        // A characterId that doesn't parse as Int, such as "abc" or an empty string, is sent as 0
        // instead of raising an error.
        val requestBody = DressChangeUnlockRequest(
            characterId = characterId.toIntOrNull() ?: 0,
            style = style
        )
        val response = handleResult(requestIO { getService(this).dressChangeUnlock(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun identitySave(
        characterId: String,
        name: String,
        gender: String,
        description: String
    ): IdentitySaveData? {
        // As in dressChangeUnlock, an unparseable characterId becomes 0, and gender is sent under
        // the request's sex field.
        val requestBody = IdentitySaveRequest(
            characterId = characterId.toIntOrNull() ?: 0,
            name = name,
            sex = gender,
            description = description
        )
        val response = handleResult(requestIO { getService(this).identitySave(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
