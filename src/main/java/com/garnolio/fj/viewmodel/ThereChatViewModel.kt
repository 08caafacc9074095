/*
 * Exposes chat screen operations as LiveData streams: streamed AI chat completions, ad unlocks,
 * behavior tracking, chat room creation, chat history and detail loading, and user feedback. Each
 * public method starts one request against a lazily created repository and publishes the result to
 * its own LiveData, which the UI observes through the matching getter. Except for behavior
 * tracking, failures go through the shared launchRequest error callback into errorState. A
 * streamed completion feeds three streams: per-chunk records first, then one aggregated record at
 * the end.
 */
package com.garnolio.fj.viewmodel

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

class ThereChatViewModel : BaseViewModel() {
    /**
     * Each repository is built only when a request first reads it through the delegated property
     * below, so unused repositories are never constructed.
     */
    private val chatRepositoryLazy = lazy { ChatRepository() }
    private val contentRepositoryLazy = lazy { ContentRepository() }
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    private val systemRepositoryLazy = lazy { SystemRepository() }

    private val chatRepository by chatRepositoryLazy
    private val contentRepository by contentRepositoryLazy
    private val behaviorRepository by behaviorRepositoryLazy
    private val systemRepository by systemRepositoryLazy

    /**
     * Receives every raw streamed chunk as it arrives, unlike chatStreamLiveData and
     * chatCompletionLiveData, which only receive the final combined record.
     */
    private val chatRecordLiveData = MutableLiveData<ChatRecordData>()
    private val chatCompletionLiveData = MutableLiveData<ChatRecordData>()
    private val chatStreamLiveData = MutableLiveData<ChatRecordData>()
    private val unlockResultLiveData = MutableLiveData<Boolean>()
    private val behaviorResultLiveData = MutableLiveData<String>()
    private val chatRoomLiveData = MutableLiveData<ChatRoomData>()
    private val aiHistoryLiveData = MutableLiveData<AIHistoryData>()
    private val chatCountLiveData = MutableLiveData<ChatCountData>()
    private val feedbackResultLiveData = MutableLiveData<Boolean>()

    fun getChatRecordLiveData(): MutableLiveData<ChatRecordData> = chatRecordLiveData
    fun getChatCompletionLiveData(): MutableLiveData<ChatRecordData> = chatCompletionLiveData
    fun getChatStreamLiveData(): MutableLiveData<ChatRecordData> = chatStreamLiveData
    fun getUnlockResultLiveData(): MutableLiveData<Boolean> = unlockResultLiveData
    fun getBehaviorResultLiveData(): MutableLiveData<String> = behaviorResultLiveData
    fun getChatRoomLiveData(): MutableLiveData<ChatRoomData> = chatRoomLiveData
    fun getAiHistoryLiveData(): MutableLiveData<AIHistoryData> = aiHistoryLiveData
    fun getChatCountLiveData(): MutableLiveData<ChatCountData> = chatCountLiveData
    fun getFeedbackResultLiveData(): MutableLiveData<Boolean> = feedbackResultLiveData

    fun requestChatCompletion(
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatId: String,
        recordId: String,
        chatScene: String,
    ) {
        // Messages whose content is blank or whitespace are dropped before sending; for example,
        // contents "hi" and "  " leave only "hi". If every message is blank, an empty list is
        // still sent.
        val cleanMessages = messages.filterNotNull().filter { it.content.isNotBlank() }
        launchRequest({
            val buffer = StringBuilder()
            var nextRecordId: String? = null
            var nextChatId: String? = null

            // Accumulates the streamed chunks and keeps the latest non-null ids.
            chatRepository.chatCompletions(
                aiAdConfigId = aiAdConfigId,
                messages = cleanMessages,
                chatId = chatId,
                recordId = recordId,
                chatScene = chatScene,
            ).collect { streamMessage ->
                streamMessage.content?.let(buffer::append)
                // Keeping the previous id when a chunk omits one preserves the last id seen. For
                // example, chunks ("Hel", r1) then ("lo", null) end with buffer "Hello" and
                // nextRecordId r1.
                nextRecordId = streamMessage.recordId ?: nextRecordId
                nextChatId = streamMessage.chatId ?: nextChatId
                // postValue is used because collection may run off the main thread. Rapid posts
                // can be merged, so observers may miss intermediate chunks but still see the
                // latest one.
                chatRecordLiveData.postValue(streamMessage)
            }

            // This is built only after the stream completes normally. If collection throws,
            // earlier chunks have already been posted, but no aggregated record is.
            val aggregated = ChatRecordData(
                content = buffer.toString(),
                recordId = nextRecordId,
                chatId = nextChatId,
            )
            // The same aggregated object goes to two separate streams, so each observer receives
            // the final text whichever LiveData it watches.
            chatStreamLiveData.postValue(aggregated)
            chatCompletionLiveData.postValue(aggregated)
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

    fun unlockAiAd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String,
    ) {
        launchRequest({
            val success = contentRepository.addContentAiAdUnlockDetail(
                aiAdConfigId = aiAdConfigId,
                unlockType = unlockType,
                groupId = groupId,
                unlockScene = unlockScene,
            )
            // This assigns value directly instead of using postValue, so this block must run on
            // the main thread.
            unlockResultLiveData.value = success
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

    fun recordBehavior(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String,
    ) {
        // GlobalScope is not tied to this ViewModel, so the tracking call keeps running after the
        // screen is cleared. Its result is posted from an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val behaviorId = behaviorRepository.addBehavior(
                    triggerPoint = triggerPoint,
                    behaviorModule = behaviorModule,
                    behaviorType = behaviorType,
                    behaviorTarget = behaviorTarget,
                    behaviorTargetType = behaviorTargetType,
                    contentName = contentName,
                    contentDetail = contentDetail,
                    referer = referer,
                    behaviorDetail = behaviorDetail,
                )
                // The id returned by the repository is published as is. Because any exception is
                // swallowed, a failed call posts nothing and sets no error.
                behaviorResultLiveData.postValue(behaviorId)
            } catch (e: Exception) {
                // Behavior tracking failures are ignored.
            }
        }
    }

    fun addAiChat(sceneId: String, aiId: String) {

        launchRequest({
            val result = chatRepository.aiChatAdd(sceneId, aiId)
            // The created chat room is published for the observer. Like the other launchRequest
            // calls that assign value directly, this must run on the main thread.
            chatRoomLiveData.value = result
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

    fun loadAiHistoryInfo(pageNum: Int, pageSize: Int, chatId: String) {

        launchRequest({
            val result = chatRepository.getAiHistoryInfo(
                pageNum = pageNum,
                pageSize = pageSize,
                chatId = chatId,
            )
            // Each call replaces the previous page, so pages are not accumulated here. Any merging
            // of pages by pageNum is left to the observer.
            aiHistoryLiveData.value = result
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

    fun loadAiChatDetail(id: String) {

        launchRequest({
            val result = chatRepository.aiChatDetail(id)
            // The chat detail result is typed as ChatCountData and goes to chatCountLiveData, not
            // to chatRoomLiveData.
            chatCountLiveData.value = result
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String,
    ) {
        launchRequest({
            val result = systemRepository.submitUserFeedback(
                aiTask = aiTask,
                interactiveScene = interactiveScene,
                chatCelebrity = chatCelebrity,
            )
            // The Boolean returned by the repository is published directly. A thrown error reaches
            // errorState instead, and this stream keeps its previous value.
            feedbackResultLiveData.value = result
        }, { errorMessage: String ->
            errorState.value = errorMessage
        })
    }

}
