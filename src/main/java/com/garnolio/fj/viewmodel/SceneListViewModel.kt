/*
 * Loads scene and intimacy lists and submits feedback through the inherited launchRequest helper,
 * which takes a success lambda and an error lambda. Each success lambda writes its result into its
 * own LiveData, and each error lambda writes the failure message into the shared errorState.
 * Behavior reports take a separate path: recordBehavior launches on GlobalScope, so the report is
 * not tied to this ViewModel's lifetime. The three repositories are built lazily on first use
 * through the private getters, so a screen that never reports behavior never creates a
 * BehaviorRepository.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.scene.SceneListData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.SceneRepository
import com.garnolio.fj.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SceneListViewModel : BaseViewModel() {

    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    private val sceneRepositoryLazy = lazy { SceneRepository() }
    private val systemRepositoryLazy = lazy { SystemRepository() }

    /**
     * Observers get only successful results in these fields; failures of the three launchRequest
     * calls go to errorState, and behavior failures are dropped.
     */
    val behaviorAddResult = MutableLiveData<String>()
    val sceneList = MutableLiveData<SceneListData>()
    val intimacyList = MutableLiveData<List<AIDetailsData>>()
    val feedbackSubmitted = MutableLiveData<Boolean>()

    private fun getBehaviorRepository() = behaviorRepositoryLazy.value
    private fun getSceneRepository() = sceneRepositoryLazy.value
    private fun getSystemRepository() = systemRepositoryLazy.value

    /**
     * A new response replaces the previous sceneList value instead of appending to it, so a caller
     * that pages with current and size must merge the pages itself.
     */
    fun loadSceneList(current: Int, size: Int, sceneType: String, gender: Int) {
        launchRequest(
            { sceneList.value = getSceneRepository().fetchAiSceneList(current, size, sceneType, gender) },
            { errorMessage -> postSceneListError(errorMessage) }
        )
    }

    fun loadIntimacyList(celebrity: String, gender: Int) {
        launchRequest(
            { intimacyList.value = getSceneRepository().fetchIntimacyList(celebrity, gender) },
            { errorMessage -> postIntimacyError(errorMessage) }
        )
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
        behaviorDetail: String
    ) {
        // GlobalScope keeps the request running after the ViewModel is cleared, and Dispatchers.IO
        // keeps the network call off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = getBehaviorRepository().addBehavior(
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
                // postValue is needed because this runs on an IO thread; if several results arrive
                // before the main thread handles them, observers may see only the last one.
                behaviorAddResult.postValue(result)
            } catch (e: Exception) {
                // Behavior reporting failures are ignored
            }
        }
    }

    /** SceneListActivity's ad callbacks report through this name; same fields as [recordBehavior]. */
    fun trackEvent(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) = recordBehavior(
        triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
        contentName, contentDetail, referer, behaviorDetail
    )

    fun submitFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest(
            {
                feedbackSubmitted.value = getSystemRepository().submitUserFeedback(
                    aiTask,
                    interactiveScene,
                    chatCelebrity
                )
            },
            { postFeedbackError(it) }
        )
    }

    /**
     * All three error handlers write the same errorState, so an observer cannot tell from the
     * message alone which request failed.
     */
    private fun postSceneListError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun postIntimacyError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun postFeedbackError(errorMessage: String) {
        errorState.value = errorMessage
    }
}
