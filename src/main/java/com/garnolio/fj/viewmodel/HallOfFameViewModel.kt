/*
 * Exposes ranking, feedback, behavior-reporting and ad-unlock server calls to the UI through
 * LiveData fields. Three calls go through the inherited launchRequest, which writes each result to
 * its own LiveData and any error message to the shared errorState. Behavior reporting instead runs
 * on GlobalScope with the IO dispatcher and ignores failures. Each repository is built lazily on
 * first use.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.ranking.HallOfFameData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// ========== 排行榜数据 ViewModel ==========
class HallOfFameViewModel : BaseViewModel() {
    /**
     * Created on first access and shared by loadCelebrityHall and unlockAiAdDetail, so both calls
     * use one ContentRepository instance.
     */
    private val contentRepository by lazy { ContentRepository() }
    val hallOfFame = MutableLiveData<HallOfFameData>()

    fun loadCelebrityHall(current: Int,size: Int,gender: Int,aiName: String) {
        // On failure only errorState changes, so observers of hallOfFame keep the last ranking
        // they received.
        launchRequest(
            block = {
                val data = contentRepository.fetchCelebrityHall(current,size,gender,aiName)
                hallOfFame.value = data
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    private val systemRepository by lazy { SystemRepository() }

    val feedbackResult = MutableLiveData<Boolean>()

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        // Feedback errors go to the same errorState as the other calls, so observers cannot tell
        // which request failed from that field alone.
        launchRequest(
            block = {
                val result = systemRepository.submitUserFeedback(aiTask,interactiveScene,chatCelebrity)
                feedbackResult.value = result
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    private val behaviorRepository by lazy { BehaviorRepository() }

    val behaviorMessage = MutableLiveData<String>()

    fun recordBehavior(
        triggerPoint: String, behaviorModule: String, behaviorType: String,
        behaviorTarget: String, behaviorTargetType: String, contentName: String,
        contentDetail: String, referer: String, behaviorDetail: String
    ) {
        // 在 IO 线程上报用户行为
        GlobalScope.launch(Dispatchers.IO) {
            // GlobalScope is not cancelled when this ViewModel is cleared, so a report already
            // started can finish after the screen closes; any exception is swallowed, so
            // behaviorMessage changes only when a report succeeds.
            try {
                val msg = behaviorRepository.addBehavior(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                    contentName, contentDetail, referer, behaviorDetail
                )
                // postValue is needed here because this code runs on an IO dispatcher thread, and
                // setting value directly off the main thread throws.
                behaviorMessage.postValue(msg)
            } catch (e: Exception) {
                // 忽略上报失败
            }
        }
    }

    val unlockResult = MutableLiveData<Boolean>()

    /**
     * 新增AiAd 解锁接口
     * @param aiAdConfigId String
     * @param unlockType String
     * @param groupId String
     * @param unlockScene String
     */
    fun unlockAiAdDetail(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        // unlockResult receives the Boolean from addContentAiAdUnlockDetail as is.
        launchRequest(
            block = {
                val result = contentRepository.addContentAiAdUnlockDetail(
                    aiAdConfigId, unlockType, groupId, unlockScene
                )
                unlockResult.value = result
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

}
