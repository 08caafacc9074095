package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.network.RetrofitClient
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.CelebrityHallRequest
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.ChatModeUnlockRequest
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.ranking.HallOfFameData

/**
 * 内容数据仓库 - 内容相关的网络请求
 */
class ContentRepository : BaseRepository() {
    /** 内容接口服务，首次使用时创建 */
    private val apiService: ContentApiService by lazy { RetrofitClient.create(ContentApiService::class.java) }

    /**
     * 保存聊天模式
     */
    suspend fun saveChatMode(characterId: Int, mode: Int): ChatModeUnlockData? {
        // The middle field is always sent as an empty string; only characterId and mode come from
        // the caller.
        val requestBody = ChatModeUnlockRequest(characterId, "", mode)
        val response = handleResult(
            requestIO {
                apiService.chatModeSave(requestBody)
            }
        )
        // checkResponse gets the HTTP code, message and body and produces the nullable result.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 检查是否已加入后宫，无法解析的 id 按 0 处理
     */
    suspend fun checkHaremJoin(characterId: String): HaremCheckJoinData? {
        val requestBody = CharacterDetailRequest(characterId.toIntOrNull() ?: 0)
        val response = handleResult(
            requestIO {
                apiService.haremCheckJoin(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取名人堂数据
     */
    suspend fun fetchCelebrityHall(page: Int, pageSize: Int, type: Int, sort: String): HallOfFameData? {
        val requestBody = CelebrityHallRequest(page, pageSize, type, sort)
        // Logs the whole request object at debug level under the OkHttp client tag, so it appears
        // next to the HTTP log lines.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(
            requestIO {
                apiService.celebrityHall(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 加入后宫
     */
    suspend fun joinHarem(characterId: String, dressId: String): String? {
        // A characterId that is not a number, or is too big for an Int, is sent as 0 rather than
        // rejected, the same as in checkHaremJoin.
        val requestBody = DressChangeUnlockRequest(characterId.toIntOrNull() ?: 0, dressId)
        val response = handleResult(
            requestIO {
                apiService.haremJoin(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
}
