/*
 * Fetches AI scene lists and intimacy lists from a remote service. Both fetch methods follow the
 * same path: build a request object, log it, run the service call inside requestIO and
 * handleResult, then pass the response's code, message and body to checkResponse and return what
 * it gives. The service proxy is built once, on first use, and both methods share it.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.IntimacyListRequest
import com.garnolio.fj.data.api.SceneApiService
import com.garnolio.fj.data.api.SceneListRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.scene.SceneListData

/**
 * 场景仓库
 */
class SceneRepository : BaseRepository() {
    /**
     * Built on first access rather than at construction, and lazy's default mode synchronizes that
     * first build across threads.
     */
    private val serviceLazy: Lazy<SceneApiService> = lazy { createApiService() }

    /**
     * 懒加载ServiceApi
     */
    private fun getService(): SceneApiService {
        return serviceLazy.value
    }

    /**
     * ai场景列表
     */
    suspend fun fetchAiSceneList(page: Int, pageSize: Int, tag: String, type: Int): SceneListData? {
        val requestBody = SceneListRequest(page, pageSize, tag, type)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            getService().aiSceneList(requestBody)
        })
        // The nullable return passes on whatever checkResponse yields for this response.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 亲密度列表
     */
    suspend fun fetchIntimacyList(nickname: String, type: Int?): List<AIDetailsData>? {
        val requestBody = IntimacyListRequest(nickname, type)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            getService().intimacyList(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    companion object {
        /**
         * 创建服务
         */
        private fun createApiService() =
            RetrofitConfig.createService(SceneApiService::class.java)
    }
}
