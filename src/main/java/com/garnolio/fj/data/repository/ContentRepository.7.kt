package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.RecommendAllRequest
import com.garnolio.fj.data.model.remote.chat.DressChangeData
import com.garnolio.fj.data.model.remote.member.GiftNewUserPurchaseData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.role.GuideHobbyTagsData
import com.garnolio.fj.data.model.remote.user.RolePageListData
import retrofit2.Response

class ContentRepository : BaseRepository() {


    /**
     * Created on first use, not when the repository is constructed.
     */
    private val apiService: ContentApiService by lazy {
        createApiService()
    }

    /** 推荐聚合数据 */
    suspend fun loadRecommendAll(categoryId: Int, sceneId: Int, page: Int): RolePageListData? {
        val req = RecommendAllRequest(
            categoryId,
            sceneId,
            page
        )
        // Uses the OkHttp client's log tag so this request object appears beside the network logs.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$req")
        val response: Response<BaseResponse<RolePageListData>> = handleResult(requestIO {
            apiService.recommendAll(req)
        })
        // The body may be null, so the status code and message are passed too, and the caller can
        // receive null.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 引导接口 */
    suspend fun loadGuideHobbyTags(): List<GuideHobbyTagsData>? {
        val response: Response<BaseResponse<List<GuideHobbyTagsData>>> = handleResult(requestIO {
            apiService.guideHobbyTags()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 是否可领取新用户赠送 */
    suspend fun loadGiftNewUserPurchaseStatus(memberPackageId: Long): GiftNewUserPurchaseData? {
        val response: Response<BaseResponse<GiftNewUserPurchaseData>> = handleResult(requestIO {
            apiService.giftNewUserPurchaseStatus(memberPackageId)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 角色详情；无法解析为整数的角色 id 按 0 发送 */
    suspend fun loadCharacterDetail(characterId: String): CharacterDetailData? {
        // Ids that are not numeric or exceed Int range fall back to 0, so "abc" and "3000000000"
        // both send characterId 0.
        val req = CharacterDetailRequest(characterId.toIntOrNull() ?: 0)
        val response: Response<BaseResponse<CharacterDetailData>> = handleResult(requestIO {
            apiService.characterDetail(req)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 当前选装 */
    suspend fun loadDressChange(characterId: String): DressChangeData? {
        // Same id rule as character detail, and the same request type is reused for the outfit
        // lookup.
        val req = CharacterDetailRequest(characterId.toIntOrNull() ?: 0)
        val response: Response<BaseResponse<DressChangeData>> = handleResult(requestIO {
            apiService.dressChangeGet(req)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
