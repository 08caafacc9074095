/*
 * Wraps the chat endpoints of ChatApiService for callers running in coroutines. Nearly every
 * suspend method follows one path: it packs its arguments into a request object, runs the service
 * call inside requestIO, passes that through handleResult from BaseRepository, and hands the
 * response's code, message and body to checkResponse, whose result it returns as a nullable value.
 * chatCompletions differs: it returns a cold Flow whose body calls the streamChatCompletions
 * extension and runs on Dispatchers.IO. Every call shares the one lazily built service, which
 * serviceOf also exposes to that streaming extension.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.data.api.AiHistoryInfoRequest
import com.garnolio.fj.data.api.ChatAddRequest
import com.garnolio.fj.data.api.ChatApiService
import com.garnolio.fj.data.api.ChatDetailRequest
import com.garnolio.fj.data.api.ChatInspireRepliesRequest
import com.garnolio.fj.data.api.ChatTtsRequest
import com.garnolio.fj.data.api.ExclusiveCallNameSaveRequest
import com.garnolio.fj.data.api.IntimacyAddRequest
import com.garnolio.fj.data.api.LastMessagePageRequest
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.api.MultiChatHistoryRequest
import com.garnolio.fj.data.api.MultiChatInspireRepliesRequest
import com.garnolio.fj.data.api.MultiChatRoomRequest
import com.garnolio.fj.data.api.MultiChatSendRequest
import com.garnolio.fj.data.api.StoryChatHistoryRequest
import com.garnolio.fj.data.api.StoryChatInspireRepliesRequest
import com.garnolio.fj.data.api.StoryChatRoomRequest
import com.garnolio.fj.data.api.StoryChatSendRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatCountData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 聊天仓库类
 * 
 * 负责处理与聊天相关的数据操作，包括：
 * - 获取AI广告配置
 * - 发送消息
 * - 获取聊天记录
 * - 聊天室管理
 * 
 */
class ChatRepository : BaseRepository() {
    
    // 懒加载API服务实例
    private val apiService: ChatApiService by lazy {
        // Built on the first use of apiService, including the first call to serviceOf, and then
        // reused by every method. Kotlin's default lazy mode is synchronized, so concurrent first
        // calls still create only one instance.
        RetrofitConfig.createService(ChatApiService::class.java)
    }

    /** The same service, for the streaming extension in ChatRepositoryStreamChatCompletions.kt. */
    internal fun serviceOf(): ChatApiService = apiService

    /**
     * TTS 语音合成。
     *
     * @param aiAdConfigId AI配置id
     * @param text 待合成文本
     * @param aiMsgId AI 消息 ID
     * @param ttsType 类型，默认为 "1"
     * @return ChatTtsData 语音合成结果
     */
    suspend fun chatTts(
        aiAdConfigId: String,
        text: String,
        aiMsgId: String,
        ttsType: String = "1"
    ): ChatTtsData? {
        // ttsType falls back to "1" when the caller omits it. The text and both ids are forwarded
        // without checks, so an empty text still reaches the server.
        val request = ChatTtsRequest(
            aiAdConfigId = aiAdConfigId,
            text = text,
            aiMsgId = aiMsgId,
            ttsType = ttsType
        )
        // This is the same chain as the other methods: the call runs in requestIO, handleResult
        // processes that outcome, and the response it returns supplies the code, message and body
        // used below.
        val response = handleResult(requestIO { apiService.chatTts(request) })
        // checkResponse receives the code, message and body separately and produces the returned
        // value; callers must handle null, as the declared type allows.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取AI历史记录信息
     * 
     * @param pageNum 页码
     * @param pageSize 每页大小
     * @param aiId AI角色 ID
     * @param chatId 聊天 ID
     * @return AIHistoryData? AI历史记录数据
     */
    suspend fun getAiHistoryInfo(
        pageNum: Int,
        pageSize: Int,
        aiId: String = "",
        chatId: String = ""
    ): AIHistoryData? {
        // The aiId and chatId defaults are put into the request unchanged, so callers that omit
        // them still send both fields.
        val request = AiHistoryInfoRequest(
            pageNum = pageNum,
            pageSize = pageSize,
            aiId = aiId,
            chatId = chatId
        )
        // pageNum and pageSize are sent exactly as given; nothing here rejects zero or negative
        // values.
        val response = handleResult(requestIO { apiService.getAiHistoryInfo(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 发送消息 - 流式响应
     * 
     * 发送消息，AI 回复以 SSE 分片到达（ai/chat/completions 只有流式一种答复）。
     * 
     * @param aiAdConfigId AI配置id
     * @param messages 消息列表
     * @param chatId 聊天 ID
     * @param recordId 记录 ID
     * @param chatScene 聊天场景
     * @return Flow<ChatRecordData> 依次发出 chat_record（recordId、chatId）和每个内容分片
     */
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatId: String = "",
        recordId: String = "",
        chatScene: String
    ): Flow<ChatRecordData> = flow {
        // The default empty chatId and recordId are passed through unchanged. A business error
        // (a JSON body instead of the event stream) is thrown as ApiException and ends the flow.
        streamChatCompletions(aiAdConfigId, messages, chatScene, chatId, recordId, this)
    }.flowOn(Dispatchers.IO)

    /**
     * Addresses the target role by name, whereas storyChatSend addresses it by a numeric id. Both
     * decode the reply as MultiChatSendData, so a change to that type affects both.
     */
    suspend fun multiChatSend(roomId: String, content: String, targetRoleName: String): MultiChatSendData? {
        val request = MultiChatSendRequest(roomId = roomId, content = content, targetRoleName = targetRoleName)
        val response = handleResult(requestIO { apiService.multiChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiChatDetail(chatId: String): ChatCountData? {
        // ChatDetailRequest takes the chat id by position, and the reply is decoded as
        // ChatCountData rather than as a detail record.
        val request = ChatDetailRequest(chatId)
        val response = handleResult(requestIO { apiService.aiChatDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * A null targetRoleId is forwarded as-is to StoryChatInspireRepliesRequest.
     */
    suspend fun storyChatInspireReplies(roomId: String, targetRoleId: Long?): List<String>? {
        // The arguments are positional, so their order must match the
        // StoryChatInspireRepliesRequest constructor.
        val request = StoryChatInspireRepliesRequest(roomId, targetRoleId)
        val response = handleResult(requestIO {
            apiService.storyChatInspireReplies(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Pages through the latest messages; as in getAiHistoryInfo, pageNum and pageSize are
     * forwarded without bounds checks.
     */
    suspend fun lastMessagePage(pageNum: Int, pageSize: Int): LastRecordData? {
        val request = LastMessagePageRequest(pageNum, pageSize)
        val response = handleResult(requestIO {
            apiService.lastMessagePage(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiChatAdd(sceneId: String, aiId: String): ChatRoomData? {
        // sceneId and aiId are both Strings passed by position, so swapping them would still
        // compile but fill the wrong fields.
        val request = ChatAddRequest(sceneId, aiId)
        val response = handleResult(requestIO { apiService.aiChatAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * roomId is sent unchanged as a String, while multiChatHistory converts the same kind of room
     * id to an Int first.
     */
    suspend fun multiChatRoom(roomId: String): MultiChatRoomData? {
        val request = MultiChatRoomRequest(roomId)
        val response = handleResult(requestIO { apiService.multiChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * targetRoleId is nullable and is passed into the request without a check. The reply type is
     * shared with multiChatSend.
     */
    suspend fun storyChatSend(roomId: String, content: String, targetRoleId: Long?): MultiChatSendData? {
        // The arguments are positional, matching the StoryChatSendRequest constructor order of
        // room, content and role id.
        val request = StoryChatSendRequest(roomId, content, targetRoleId)
        val response = handleResult(requestIO { apiService.storyChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Unlike storyChatInspireReplies, the target here is a String id and cannot be null.
     */
    suspend fun multiChatInspireReplies(roomId: String, targetAiId: String): List<String>? {
        val request = MultiChatInspireRepliesRequest(roomId, targetAiId)
        val response = handleResult(requestIO { apiService.multiChatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatHistory(roomId: String, page: Int, pageSize: Int): List<MultiChatHistoryData>? {
        // The request needs a numeric room id, so the String is parsed, and anything that is not a
        // valid Int becomes 0. For example, "42" sends 42, while "abc" or "3000000000" (beyond Int
        // range) send room 0 instead of failing.
        val request = MultiChatHistoryRequest(roomId.toIntOrNull() ?: 0, page, pageSize)
        val response = handleResult(requestIO {
            apiService.multiChatHistory(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Both arguments are Strings given by position; intimacyType is forwarded without validation.
     */
    suspend fun aiIntimacyAdd(aiId: String, intimacyType: String): IntimacyAddData? {
        val request = IntimacyAddRequest(aiId, intimacyType)
        val response = handleResult(requestIO { apiService.aiIntimacyAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun getAiAdConfig(id: String): AIDetailsData? {
        // This is the only call here that passes its argument straight to the service instead of
        // wrapping it in a request object.
        val response = handleResult(requestIO { apiService.getAiAdConfig(id) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * This is one of three reply-suggestion calls, and all of them return a list of strings or
     * null. This one is keyed by the AI configuration id, the multi-chat one by room and target
     * AI, and the story one by room and optional role id.
     */
    suspend fun chatInspireReplies(aiAdConfigId: String): List<String>? {
        val request = ChatInspireRepliesRequest(aiAdConfigId)
        val response = handleResult(requestIO { apiService.chatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The result is a nullable Boolean, so null from checkResponse and a false body are different
     * outcomes for callers.
     */
    suspend fun exclusiveCallNameSave(aiId: String, exclusiveCallName: String): Boolean? {
        val request = ExclusiveCallNameSaveRequest(aiId, exclusiveCallName)
        val response = handleResult(requestIO { apiService.exclusiveCallNameSave(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun storyChatRoom(roomId: String): StoryChatRoomData? {
        // roomId stays a String here, as it does in storyChatHistory.
        val request = StoryChatRoomRequest(roomId)
        val response = handleResult(requestIO { apiService.storyChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Only a message limit is given here; unlike multiChatHistory and lastMessagePage, there is no
     * paging.
     */
    suspend fun storyChatHistory(roomId: String, limit: Int): List<StoryChatHistoryData>? {
        // limit is forwarded unchanged; no upper or lower bound is applied here.
        val request = StoryChatHistoryRequest(roomId, limit)
        val response = handleResult(requestIO { apiService.storyChatHistory(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    
}
