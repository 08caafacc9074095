package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.ChatModeUnlockRequest
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.GuideSubmitRequest
import com.garnolio.fj.data.api.RankingDetailRequest
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.harem.HaremSleepListData
import com.garnolio.fj.data.model.remote.ranking.IntimacyData
import com.garnolio.fj.data.model.remote.role.UserLoveData

/**
 * Every call follows the same path: build the request, run it through requestIO and handleResult,
 * then return whatever checkResponse gives back for the status code, message and body.
 */
class ContentRepository : BaseRepository() {

    // 创建ApiService实例
    private val apiService: ContentApiService by lazy { createApiService() }

    /**
     * 获取AI排行榜详情
     */
    suspend fun fetchAiRankingDetail(userId: String, rankingType: Int): IntimacyData? {
        val request = RankingDetailRequest(userId, rankingType)
        // The whole request object is written to the log before it is sent.
        AppLogger.log("okhttp.OkHttpClient", "plainBody:" + request)
        val response = handleResult(requestIO { apiService.aiRankingDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 提交引导类
     */
    suspend fun submitGuide(guide_save_ids: Int?, guide_save_ids_list: List<Int>?, guide_del_ids: String, guide_save_intro: String, guide_user_info: String): UserLoveData? {
        // Arguments are passed by position, so their order must match the GuideSubmitRequest
        // constructor. A single save id and a save id list can both be given, and either may be
        // null.
        val request = GuideSubmitRequest(guide_save_ids, guide_save_ids_list, guide_del_ids, guide_save_intro, guide_user_info)
        val response = handleResult(requestIO { apiService.guideSubmit(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 对聊天功能进行解锁
     */
    suspend fun unlockChatMode(loveId: Int, anchor: String, unlockType: Int): ChatModeUnlockData? {
        val request = ChatModeUnlockRequest(loveId, anchor, unlockType)
        val response = handleResult(requestIO { apiService.chatModeUnlock(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取 Harem 休眠列表
     */
    suspend fun loadHaremSleepList(): List<HaremSleepListData>? {
        // This call sends no request object or parameters.
        val response = handleResult(requestIO { apiService.haremSleepList() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
