/*
 * Wraps a Retrofit-built SquareApiService in suspend functions for plaza tags and popularity
 * lists, custom roles, multi-character scenes and stories. Every method takes the same path. It
 * builds a request object from its arguments when the endpoint takes one, runs the service call
 * inside requestIO and passes that to handleResult. It then hands the response's code, message and
 * body to checkResponse, whose return value becomes the method's result. The only shared state is
 * the lazily built service, so the methods need no particular call order among themselves.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.data.api.BindingsItem
import com.garnolio.fj.data.api.CustomRoleCreateRequest
import com.garnolio.fj.data.api.HaremExpandRequest
import com.garnolio.fj.data.api.MultiSceneCreateRequest
import com.garnolio.fj.data.api.MultiSceneUnlockEnterRequest
import com.garnolio.fj.data.api.PlazaPopularityRequest
import com.garnolio.fj.data.api.PlazaTagOptionsRequest
import com.garnolio.fj.data.api.SquareApiService
import com.garnolio.fj.data.api.StoryChatRoomRequest
import com.garnolio.fj.data.api.StoryEnterRequest
import com.garnolio.fj.data.api.StoryListRequest
import com.garnolio.fj.data.api.StorySelectRolesRequest
import com.garnolio.fj.data.api.UnlockBgPersonaRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.square.CustomRoleCreateData
import com.garnolio.fj.data.model.remote.square.MultiSceneCreateData
import com.garnolio.fj.data.model.remote.square.MultiSceneCreatePermissionData
import com.garnolio.fj.data.model.remote.square.MultiSceneListData
import com.garnolio.fj.data.model.remote.square.MultiSceneMyCustomData
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData
import com.garnolio.fj.data.model.remote.square.PlazaTagOptionsData
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData
import com.garnolio.fj.data.model.remote.square.StoryDetailData
import com.garnolio.fj.data.model.remote.square.StoryEnterData
import com.garnolio.fj.data.model.remote.square.StoryListData

/**
 * Inherits handleResult, requestIO and checkResponse from BaseRepository. Each method keeps its
 * request in a local value, so calls do not share per-request data.
 */
class SquareRepository : BaseRepository() {

    @JvmField
    val serviceLazy: Lazy<SquareApiService> = lazy { RetrofitConfig.createService(SquareApiService::class.java) }

    /**
     * Every method below reaches the network through this getter, so whichever call runs first
     * also pays the cost of creating the service.
     */
    fun getService(): SquareApiService = serviceLazy.value

    suspend fun fetchPlazaTagOptions(type: String): List<PlazaTagOptionsData> {
        val request = PlazaTagOptionsRequest(type)
        // checkResponse receives the code, message and body from the value handleResult returns.
        // Its result is returned as the declared list type, so callers never see the raw response.
        val response = handleResult(requestIO { getService().plazaTagOptions(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * pageIndex and pageSize are forwarded unchanged. Whether paging starts at zero or one, and
     * any size limits, are not decided here.
     */
    suspend fun fetchPlazaPopularity(
        tagIds: List<Int>,
        pageIndex: Int,
        pageSize: Int
    ): List<PlazaPopularityData> {
        val request = PlazaPopularityRequest(tagIds, pageIndex, pageSize)
        val response = handleResult(requestIO { getService().plazaPopularity(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * This endpoint takes no arguments, so no request object is built and the service method is
     * called directly.
     */
    suspend fun fetchPlazaGuessYouLike(): List<PlazaPopularityData> {
        val response = handleResult(requestIO { getService().plazaGuessYouLike() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchCustomCreatePermission(): CustomCreatePermissionData {
        val response = handleResult(requestIO { getService().customCreatePermission() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchCustomRoleList(): List<CustomRoleCreateData> {
        val response = handleResult(requestIO { getService().customRoleList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unlockCustomRole(roleId: String): Boolean {
        // The role id travels in a HaremExpandRequest, the same request type
        // unlockMultiSceneCreate uses for its harem id.
        val request = HaremExpandRequest(roleId)
        val response = handleResult(requestIO { getService().customRoleUnlock(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun createCustomRole(
        avatar: String,
        name: String,
        gender: Int,
        intro: String,
        setting: String
    ): CustomRoleCreateData {
        val request = CustomRoleCreateRequest(avatar, name, gender, intro, setting)
        val response = handleResult(requestIO { getService().customRoleCreate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchMultiSceneCreatePermission(): MultiSceneCreatePermissionData {
        val response = handleResult(requestIO { getService().multiSceneCreatePermission() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unlockMultiSceneCreate(haremId: String): Boolean {
        // The same request shape as unlockCustomRole, so both unlock endpoints are addressed by a
        // single id string.
        val request = HaremExpandRequest(haremId)
        val response = handleResult(requestIO { getService().multiSceneUnlockCreate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchMultiSceneMyCustom(): MultiSceneMyCustomData {
        val response = handleResult(requestIO { getService().multiSceneMyCustom() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun createMultiScene(
        title: String,
        roles: List<String>
    ): MultiSceneCreateData {
        // title and roles are forwarded as given. An empty or repeated roles list is not checked
        // before sending.
        val request = MultiSceneCreateRequest(title, roles)
        val response = handleResult(requestIO { getService().multiSceneCreate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchMultiSceneList(
        tagIds: List<Int>,
        pageIndex: Int,
        pageSize: Int
    ): MultiSceneListData {
        // Reuses PlazaPopularityRequest, so this endpoint takes the same tag, page index and page
        // size fields as fetchPlazaPopularity. It returns one MultiSceneListData object rather
        // than a list.
        val request = PlazaPopularityRequest(
            tagIds,
            pageIndex,
            pageSize
        )
        val response = handleResult(requestIO { getService().multiSceneList(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unlockMultiSceneEnter2(id: String): Boolean {
        // The first UnlockBgPersonaRequest argument is passed as null, and only the id fills the
        // second one.
        val request = UnlockBgPersonaRequest(null, id)
        val response = handleResult(requestIO { getService().multiSceneUnlockEnter2(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unlockMultiScene(
        multiSceneChatId: String,
        multiSceneId: String
    ): Boolean {
        // Unlike unlockMultiSceneEnter2, this call sends both the chat id and the scene id, in
        // that order.
        val request = MultiSceneUnlockEnterRequest(
            multiSceneChatId,
            multiSceneId
        )
        val response = handleResult(requestIO { getService().multiSceneUnlockEnter(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchStoryList(tagIds: List<Int>): List<StoryListData> {
        // tagIds is the only filter sent. No paging arguments exist for this list.
        val request = StoryListRequest(tagIds)
        val response = handleResult(requestIO { getService().storyList(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun enterStory(storyId: String): StoryEnterData {
        val request = StoryEnterRequest(storyId)
        val response = handleResult(requestIO { getService().storyEnter(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchStoryDetail(storyId: String): StoryDetailData {
        // Uses StoryEnterRequest, the same body enterStory sends, so the detail endpoint is also
        // addressed by story id alone.
        val request = StoryEnterRequest(storyId)
        val response = handleResult(requestIO { getService().storyDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchStoryChatRoom(storyId: String): StoryChatRoomData {
        // A separate StoryChatRoomRequest wraps the story id here, even though it carries the same
        // single value as the enter and detail requests.
        val request = StoryChatRoomRequest(storyId)
        val response = handleResult(requestIO { getService().storyChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun selectStoryRoles(
        storyId: String,
        lockedRoles: List<String>,
        bindings: List<BindingsItem>,
        chatId: String
    ): Boolean {
        // The arguments fill the request in declaration order. lockedRoles and bindings are not
        // checked against each other, and chatId is passed through as given.
        val request = StorySelectRolesRequest(
            storyId,
            lockedRoles,
            bindings,
            chatId
        )
        val response = handleResult(requestIO { getService().storySelectRoles(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
