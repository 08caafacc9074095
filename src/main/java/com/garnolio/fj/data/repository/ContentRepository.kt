package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.DressChangeSaveRequest
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.api.UnlockDetailAddRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.role.AlbumListData

/**
 * Repository for content-related requests.
 */
class ContentRepository : BaseRepository() {

    // Service instance is created on first use
    val apiServiceLazy: Lazy<ContentApiService> = lazy {
        // Kotlin's default lazy is synchronized, so concurrent first callers share a single
        // created service.
        RetrofitConfig.createService(ContentApiService::class.java)
    }

    suspend fun boostIntimacyByAd(id: String, characterId: String): IntimacyBoostByAdData? {
        // A non-numeric or empty id is sent as 0 rather than failing here, so the server receives
        // id 0 for input like "abc".
        val request = DressChangeUnlockRequest(id.toIntOrNull() ?: 0, characterId)
        val response = handleResult(requestIO { getApiService().intimacyBoostByAd(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun addContentAiAdUnlockDetail(
        characterId: String,
        contentId: String,
        contentType: String,
        tag: String
    ): Boolean? {
        val request = UnlockDetailAddRequest(characterId, contentId, contentType, tag)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")

        val response = handleResult(requestIO { getApiService().contentAiAdUnlockDetailAdd(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun getPrivateAlbumList(characterId: String): List<AlbumListData>? {
        // Same rule: a characterId that is not a valid Int, such as "12a" or "", becomes 0 in the
        // request.
        val request = CharacterDetailRequest(characterId.toIntOrNull() ?: 0)
        val response = handleResult(requestIO { getApiService().privateAlbumList(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun saveDressChange(characterId: String, dressId: String): Boolean? {
        // characterId falls back to 0 when it does not parse as an Int, while dressId is passed
        // through as text.
        val request = DressChangeSaveRequest(characterId.toIntOrNull() ?: 0, dressId)
        val response = handleResult(requestIO { getApiService().dressChangeSave(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

}
