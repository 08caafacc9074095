/*
 * Backs a chat-record screen with LiveData fields that its observers watch, each filled by one
 * request method. Paged last-message records, intimacy additions and user feedback go through the
 * base class's launchRequest, and each sends any error message to the shared errorState. Behavior
 * logging instead runs on its own GlobalScope IO coroutine and posts its result. Repositories are
 * created on first use, and no call order is needed between the methods.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.LastRecordData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatRecordViewModel : BaseViewModel() {

    /**
     * Each repository is built by lazy on first access, so one that no method touches is never
     * constructed.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    val toggleState = MutableLiveData<Boolean>()
    val behaviorResult = MutableLiveData<String>()
    val lastRecordData = MutableLiveData<LastRecordData>()
    val feedbackResult = MutableLiveData<Boolean>()
    val intimacyAddData = MutableLiveData<IntimacyAddData>()
    /**
     * 添加用户行为，结果写入 behaviorResult，失败时忽略
     * @param triggerPoint 用户行为产生位置
     * @param behaviorModule 用户行为模块
     * @param behaviorType 用户行为类型
     * @param behaviorTarget 用户行为指向
     * @param behaviorTargetType 用户行为指向类型
     * @param contentName 用户行为指向名称
     * @param contentDetail 内容详情
     * @param referer 用户行为产生来源
     * @param behaviorDetail 行为详情
     */
    fun behaviorAdd(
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
        // This coroutine is not tied to the ViewModel's lifecycle, so it can finish and post after
        // the screen is gone; Dispatchers.IO keeps the repository call off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = behaviorRepository.addBehavior(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                )
                // postValue is used because this runs on an IO thread, where setting value
                // directly would throw; posts made in quick succession may merge, so observers see
                // only the latest.
                behaviorResult.postValue(result)
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    /**
     * Each call replaces lastRecordData with the page just fetched rather than appending, so
     * observers must merge pages themselves.
     */
    fun lastMessagePage(pageNum: Int, pageSize: Int) {
        launchRequest(
            block = {
                val data = chatRepository.lastMessagePage(pageNum, pageSize)
                lastRecordData.value = data
            },
            onError = { message ->
                errorState.value = message
            }
        )
    }

    /**
     * On failure only errorState changes, and the previous intimacyAddData stays as it was.
     */
    fun aiIntimacyAdd(aiId: String, intimacyType: String) {
        launchRequest(
            block = {
                val data = chatRepository.aiIntimacyAdd(aiId, intimacyType)
                intimacyAddData.value = data
            },
            onError = { message ->
                errorState.value = message
            }
        )
    }
    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String
    ) {
        // The three strings are passed through unchanged, and the returned Boolean is published in
        // feedbackResult.
        launchRequest(
            block = {
                val result = systemRepository.submitUserFeedback(
                    aiTask = aiTask,
                    interactiveScene = interactiveScene,
                    chatCelebrity = chatCelebrity
                )
                feedbackResult.value = result
            },
            onError = { message ->
                errorState.value = message
            }
        )
    }
}
