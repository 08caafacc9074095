/*
 * Declares the Retrofit endpoints for one-to-one chat, multi-character chat, story chat and a few
 * lookups. Each method sends its request object as the JSON body, except the ad-config lookup,
 * which is a GET with a path id, and suspends until the reply arrives. Every method returns a
 * Retrofit Response, so HTTP error codes come back as values that callers must check rather than
 * as exceptions. All replies except the completions stream are wrapped in BaseResponse, whose
 * payload type is given per call.
 */
package com.garnolio.fj.data.api

import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatCountData
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.LastRecordData
import com.garnolio.fj.data.model.remote.chat.MultiChatHistoryData
import com.garnolio.fj.data.model.remote.chat.MultiChatRoomData
import com.garnolio.fj.data.model.remote.chat.MultiChatSendData
import com.garnolio.fj.data.model.remote.square.StoryChatHistoryData
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

interface ChatApiService {

    // ========== 单聊 ==========

    @POST("content/aiChat/add")
    suspend fun aiChatAdd(
        @Body request: ChatAddRequest
    ): Response<BaseResponse<ChatRoomData>>

    /**
     * Returns the raw body instead of a BaseResponse. With Streaming, Retrofit hands the body back
     * unbuffered, so the caller reads it incrementally and must close it. The X-No-Encrypt header
     * is sent as "true" unless a caller passes false.
     */
    @POST("ai/chat/completions")
    @Streaming
    suspend fun chatCompletions(
        @Body request: ChatCompletionsRequest,
        @Header("X-No-Encrypt") noEncrypt: Boolean = true
    ): Response<ResponseBody>

    @POST("ai/chat/inspireReplies")
    suspend fun chatInspireReplies(
        @Body request: ChatInspireRepliesRequest
    ): Response<BaseResponse<List<String>>>

    @POST("ai/chat/tts")
    suspend fun chatTts(
        @Body request: ChatTtsRequest
    ): Response<BaseResponse<ChatTtsData>>

    @POST("aiChatConsumptionRecord/lastMessage/page")
    suspend fun lastMessagePage(
        @Body request: LastMessagePageRequest
    ): Response<BaseResponse<LastRecordData>>

    /**
     * Posts only the chat id and gets ChatCountData back, not a ChatRoomData like aiChatAdd.
     */
    @POST("content/aiChat/detail")
    suspend fun aiChatDetail(
        @Body request: ChatDetailRequest
    ): Response<BaseResponse<ChatCountData>>

    @POST("content/aiIntimacy/add")
    suspend fun aiIntimacyAdd(
        @Body request: IntimacyAddRequest
    ): Response<BaseResponse<IntimacyAddData>>

    @POST("content/aiRanking/exclusiveCallName/save")
    suspend fun exclusiveCallNameSave(
        @Body request: ExclusiveCallNameSaveRequest
    ): Response<BaseResponse<Boolean>>

    // ========== 多聊 ==========

    @POST("content/multiChat/room")
    suspend fun multiChatRoom(
        @Body request: MultiChatRoomRequest
    ): Response<BaseResponse<MultiChatRoomData>>

    /**
     * Single, multi and story chat each have their own inspire-replies path, but all three return
     * the same plain list of suggested reply strings.
     */
    @POST("content/multiChat/inspireReplies")
    suspend fun multiChatInspireReplies(
        @Body request: MultiChatInspireRepliesRequest
    ): Response<BaseResponse<List<String>>>

    @POST("content/multiChat/send")
    suspend fun multiChatSend(
        @Body request: MultiChatSendRequest
    ): Response<BaseResponse<MultiChatSendData>>

    @POST("content/multiChat/history")
    suspend fun multiChatHistory(
        @Body request: MultiChatHistoryRequest
    ): Response<BaseResponse<List<MultiChatHistoryData>>>

    // ========== 剧情聊 ==========

    @POST("content/storyChat/room")
    suspend fun storyChatRoom(
        @Body request: StoryChatRoomRequest
    ): Response<BaseResponse<StoryChatRoomData>>

    @POST("content/storyChat/inspireReplies")
    suspend fun storyChatInspireReplies(
        @Body request: StoryChatInspireRepliesRequest
    ): Response<BaseResponse<List<String>>>

    /**
     * Story-chat send shares MultiChatSendData as its reply type with multiChatSend.
     */
    @POST("content/storyChat/send")
    suspend fun storyChatSend(
        @Body request: StoryChatSendRequest
    ): Response<BaseResponse<MultiChatSendData>>

    @POST("content/storyChat/history")
    suspend fun storyChatHistory(
        @Body request: StoryChatHistoryRequest
    ): Response<BaseResponse<List<StoryChatHistoryData>>>

    // ========== 其他 ==========

    @POST("aiChatConsumptionRecord/getAiHistoryInfo")
    suspend fun getAiHistoryInfo(
        @Body request: AiHistoryInfoRequest
    ): Response<BaseResponse<AIHistoryData>>

    /**
     * The only GET here: the id fills the path segment, URL-encoded by Retrofit, and no body is
     * sent.
     */
    @GET("content/aiAdConfig/{id}")
    suspend fun getAiAdConfig(
        @Path("id") id: String
    ): Response<BaseResponse<AIDetailsData>>
}
