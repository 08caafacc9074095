/*
 * Fetches chat data from several repositories and publishes each result through its own LiveData
 * for the screen to observe. Every request method except addBehavior goes through launchRequest,
 * writes its success value into one LiveData and copies any error message into errorState.
 * requestChatCompletions consumes a stream: it posts each chunk to chatRecord as it arrives, then
 * posts one combined record to completionRecord and streamRecord once the stream ends. addBehavior
 * runs outside that path on GlobalScope and drops its failures.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.remote.chat.ChatCountData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TwoChatViewModel : BaseViewModel() {

    /**
     * Each repository is built on the first call of its getter below, and that one instance is
     * reused for the life of this ViewModel.
     */
    private val chatRepositoryLazy = lazy { ChatRepository() }
    private val contentRepositoryLazy = lazy { ContentRepository() }
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    private val systemRepositoryLazy = lazy { SystemRepository() }

    private val chatRepository get() = chatRepositoryLazy.value
    private val contentRepository get() = contentRepositoryLazy.value
    private val behaviorRepository get() = behaviorRepositoryLazy.value
    private val systemRepository get() = systemRepositoryLazy.value

    /**
     * chatRecord gets every streamed chunk, while completionRecord and streamRecord both get the
     * same combined record after the stream finishes.
     */
    val chatRecord = MutableLiveData<ChatRecordData>()
    val completionRecord = MutableLiveData<ChatRecordData>()
    val streamRecord = MutableLiveData<ChatRecordData>()
    val unlockResult = MutableLiveData<Boolean>()
    /**
     * Only addBehavior writes this value, and it stays unchanged when the report fails.
     */
    val behaviorResult = MutableLiveData<String?>()
    val chatRoom = MutableLiveData<ChatRoomData>()
    val aiHistory = MutableLiveData<AIHistoryData>()
    val chatCount = MutableLiveData<ChatCountData>()
    val feedbackResult = MutableLiveData<Boolean>()

    /**
     * TwoChatActivity reads the results through getter calls. The JVM names differ from the
     * property getters they stand beside.
     */
    @JvmName("chatRecordData") fun getChatRecord(): LiveData<ChatRecordData> = chatRecord
    @JvmName("completionRecordData") fun getCompletionRecord(): LiveData<ChatRecordData> = completionRecord
    @JvmName("streamRecordData") fun getStreamRecord(): LiveData<ChatRecordData> = streamRecord
    @JvmName("unlockResultData") fun getUnlockResult(): LiveData<Boolean> = unlockResult
    @JvmName("chatRoomData") fun getChatRoom(): LiveData<ChatRoomData> = chatRoom
    @JvmName("aiHistoryData") fun getAiHistory(): LiveData<AIHistoryData> = aiHistory
    @JvmName("chatCountData") fun getChatCount(): LiveData<ChatCountData> = chatCount
    @JvmName("feedbackResultData") fun getFeedbackResult(): LiveData<Boolean> = feedbackResult

    /**
     * Null messages and messages whose content is blank are dropped before sending; for example,
     * [null, "  ", "hi"] sends only the "hi" message.
     */
    fun requestChatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest?>,
        chatId: String,
        recordId: String,
        chatScene: String
    ) {
        // 仅保留有效消息内容
        val filteredMessages = messages.filterNotNull().filter { it.content.isNotBlank() }
        launchRequest(
            {
                val accumulator = StringBuilder()
                var latestRecordId: String? = null
                var latestChatId: String? = null
                // collect suspends until the stream completes, so the combined record below is
                // built only after the last chunk has been handled.
                chatRepository.chatCompletions(
                    aiAdConfigId = aiAdConfigId,
                    messages = filteredMessages,
                    chatId = chatId,
                    recordId = recordId,
                    chatScene = chatScene
                ).collect { data ->
                    data.content?.let { accumulator.append(it) }
                    // The ids keep their last non-null value, so a later chunk with a null
                    // recordId does not erase an earlier one; chunks with recordId "a" and then
                    // null leave "a".
                    latestRecordId = data.recordId ?: latestRecordId
                    latestChatId = data.chatId ?: latestChatId
                    // postValue can merge updates that arrive before the main thread runs, so
                    // observers may skip intermediate chunks; the combined record still carries
                    // the full text.
                    chatRecord.postValue(data)
                }
                // If the stream throws, these lines are skipped, and nothing is posted to
                // completionRecord or streamRecord for the partial text.
                val aggregated = ChatRecordData(
                    content = accumulator.toString(),
                    recordId = latestRecordId,
                    chatId = latestChatId
                )
                // The same instance is posted to both LiveData, so a change one observer makes to
                // it is seen by the other.
                completionRecord.postValue(aggregated)
                streamRecord.postValue(aggregated)
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun getAiChatDetail(id: String) {
        launchRequest(
            {
                // This uses the value setter, which LiveData allows only on the main thread,
                // unlike the postValue calls in requestChatCompletions.
                chatCount.value = chatRepository.aiChatDetail(id)
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * The paging arguments are passed to the repository unchanged, and every page replaces the
     * previous aiHistory value rather than adding to it.
     */
    fun getAiHistoryInfo(pageNum: Int, pageSize: Int, chatId: String) {
        launchRequest(
            {
                aiHistory.value = chatRepository.getAiHistoryInfo(
                    pageNum = pageNum,
                    pageSize = pageSize,
                    chatId = chatId
                )
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun addAiChat(sceneId: String, aiId: String) {
        launchRequest(
            {
                chatRoom.value = chatRepository.aiChatAdd(
                    sceneId = sceneId,
                    aiId = aiId
                )
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String
    ) {
        launchRequest(
            {
                // The repository's Boolean goes straight to feedbackResult, and errorState is
                // changed only when the request fails.
                feedbackResult.value = systemRepository.submitUserFeedback(
                    aiTask = aiTask,
                    interactiveScene = interactiveScene,
                    chatCelebrity = chatCelebrity
                )
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun addBehavior(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // GlobalScope is not cancelled when this ViewModel is cleared, so a report that has
        // started keeps running after the screen closes.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = behaviorRepository.addBehavior(
                    triggerPoint = triggerPoint,
                    behaviorModule = behaviorModule,
                    behaviorType = behaviorType,
                    behaviorTarget = behaviorTarget,
                    behaviorTargetType = behaviorTargetType,
                    contentName = contentName,
                    contentDetail = contentDetail,
                    referer = referer,
                    behaviorDetail = behaviorDetail
                )
                // postValue is needed because this runs on the IO dispatcher rather than the main
                // thread.
                behaviorResult.postValue(result)
            } catch (e: Exception) {
                // 行为上报失败时忽略
            }
        }
    }

    fun addAiAdUnlockDetail(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        launchRequest(
            {
                // As with the other launchRequest calls, a failure leaves unlockResult unchanged
                // and sets only errorState.
                unlockResult.value = contentRepository.addContentAiAdUnlockDetail(
                    aiAdConfigId = aiAdConfigId,
                    unlockType = unlockType,
                    groupId = groupId,
                    unlockScene = unlockScene
                )
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }
}
