package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.data.api.AiHistoryInfoRequest
import com.garnolio.fj.data.api.ChatAddRequest
import com.garnolio.fj.data.api.ChatApiService
import com.garnolio.fj.data.api.ChatDetailRequest
import com.garnolio.fj.data.api.ChatInspireRepliesRequest
import com.garnolio.fj.data.api.ChatNonStreamRequest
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
        // The service is built on the first access to apiService, not when the repository is
        // constructed. Kotlin's default lazy mode is synchronized, so concurrent first calls still
        // share one instance.
        RetrofitConfig.createService(ChatApiService::class.java)
    }

    /**
     * TTS 语音合成。
     *
     * @param chatId 聊天 ID
     * @param recordId 消息记录 ID
     * @param content 待合成文本
     * @param type 类型，默认为 "1"
     * @return ChatTtsData 语音合成结果
     */
    suspend fun chatTts(
        chatId: String,
        recordId: String,
        content: String,
        type: String = "1"
    ): ChatTtsData? {
        val request = ChatTtsRequest(
            chatId = chatId,
            recordId = recordId,
            content = content,
            type = type
        )
        val response = handleResult(requestIO { apiService.chatTts(request) })
        // checkResponse receives the HTTP code, the message and the body, and its result becomes
        // the nullable return value. Every request method below ends with this same step.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取AI历史记录信息
     * 
     * @param page 页码
     * @param pageSize 每页大小
     * @param type 历史记录类型
     * @param keyword 搜索关键词
     * @return AIHistoryData? AI历史记录数据
     */
    suspend fun getAiHistoryInfo(
        page: Int,
        pageSize: Int,
        type: String = "",
        keyword: String = ""
    ): AIHistoryData? {
        // The type and keyword defaults are put into the request unchanged, so callers that omit
        // them still send both fields.
        val request = AiHistoryInfoRequest(
            page = page,
            pageSize = pageSize,
            type = type,
            keyword = keyword
        )
        val response = handleResult(requestIO { apiService.getAiHistoryInfo(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 发送消息 - 非流式响应
     * 
     * 发送消息并获取完整响应。
     * 
     * @param aiAdConfigId AI配置id
     * @param messages 消息列表
     * @param chatId 聊天 ID
     * @param recordId 记录 ID
     * @param chatScene 聊天场景
     * @return Flow<ChatRecordData> 包装为Flow的AI聊天响应记录数据
     */
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatId: String = "",
        recordId: String = "",
        chatScene: String
    ): Flow<ChatRecordData> = flow {
        // recordId is sent as messageId and chatScene as chatSceneId. The default empty chatId and
        // recordId are passed through unchanged.
        val request = ChatNonStreamRequest(
            aiAdConfigId = aiAdConfigId,
            chatId = chatId,
            messageId = recordId,
            messageList = messages,
            chatSceneId = chatScene
        )
        // This follows the same handleResult, requestIO and checkResponse sequence as the suspend
        // methods. The result is emitted once, and the flow then completes.
        val response = handleResult(requestIO { apiService.chatCompletions(request) })
        val data = checkResponse(response.code(), response.message(), response.body())
        emit(data)
    }.flowOn(Dispatchers.IO)

    suspend fun multiChatSend(roomId: String, content: String, role: String): MultiChatSendData? {
        val request = MultiChatSendRequest(roomId = roomId, content = content, role = role)
        val response = handleResult(requestIO { apiService.multiChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiChatDetail(chatId: String): ChatCountData? {
        val request = ChatDetailRequest(chatId)
        val response = handleResult(requestIO { apiService.aiChatDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * A null sceneId is forwarded as-is to StoryChatInspireRepliesRequest.
     */
    suspend fun storyChatInspireReplies(storyId: String, sceneId: Long?): List<String>? {
        val request = StoryChatInspireRepliesRequest(storyId, sceneId)
        val response = handleResult(requestIO {
            apiService.storyChatInspireReplies(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun lastMessagePage(page: Int, pageSize: Int): LastRecordData? {
        val request = LastMessagePageRequest(page, pageSize)
        val response = handleResult(requestIO {
            apiService.lastMessagePage(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiChatAdd(roleId: String, name: String): ChatRoomData? {
        val request = ChatAddRequest(roleId, name)
        val response = handleResult(requestIO { apiService.aiChatAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatRoom(roomId: String): MultiChatRoomData? {
        val request = MultiChatRoomRequest(roomId)
        val response = handleResult(requestIO { apiService.multiChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * sceneId is nullable and is passed into the request without a check. The reply type is shared
     * with multiChatSend.
     */
    suspend fun storyChatSend(storyId: String, content: String, sceneId: Long?): MultiChatSendData? {
        val request = StoryChatSendRequest(storyId, content, sceneId)
        val response = handleResult(requestIO { apiService.storyChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatInspireReplies(roomId: String, content: String): List<String>? {
        val request = MultiChatInspireRepliesRequest(roomId, content)
        val response = handleResult(requestIO { apiService.multiChatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatHistory(roomId: String, page: Int, pageSize: Int): List<MultiChatHistoryData>? {
        // roomId is converted to Int here, so any value that isn't a whole number in Int range is
        // sent as 0. For example, "42" becomes 42, while "abc", "" and "3000000000" all become 0.
        val request = MultiChatHistoryRequest(roomId.toIntOrNull() ?: 0, page, pageSize)
        val response = handleResult(requestIO {
            apiService.multiChatHistory(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiIntimacyAdd(chatId: String, value: String): IntimacyAddData? {
        val request = IntimacyAddRequest(chatId, value)
        val response = handleResult(requestIO { apiService.aiIntimacyAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun getAiAdConfig(id: String): AIDetailsData? {
        // This call takes the id directly rather than wrapping it in a request object like the
        // other calls.
        val response = handleResult(requestIO { apiService.getAiAdConfig(id) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun chatInspireReplies(chatId: String): List<String>? {
        val request = ChatInspireRepliesRequest(chatId)
        val response = handleResult(requestIO { apiService.chatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun exclusiveCallNameSave(chatId: String, name: String): Boolean? {
        val request = ExclusiveCallNameSaveRequest(chatId, name)
        val response = handleResult(requestIO { apiService.exclusiveCallNameSave(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun storyChatRoom(storyId: String): StoryChatRoomData? {
        val request = StoryChatRoomRequest(storyId)
        val response = handleResult(requestIO { apiService.storyChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Only the page is given here; unlike multiChatHistory and lastMessagePage, no page size is
     * sent.
     */
    suspend fun storyChatHistory(storyId: String, page: Int): List<StoryChatHistoryData>? {
        val request = StoryChatHistoryRequest(storyId, page)
        val response = handleResult(requestIO { apiService.storyChatHistory(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    
}
