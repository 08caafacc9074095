/*
 * Fetches harem data (joining, overview, expansion, sleep list and unlock), intimacy lists,
 * text-to-speech audio and behavior logs through four repositories and publishes each result in
 * its own LiveData field. Every public method hands a block to launchRequest from BaseViewModel,
 * along with an error handler. The block calls one repository method and writes its return value
 * into the matching field. Any failure goes into the inherited errorState instead, which is shared
 * by every request, so an observer of errorState alone cannot tell which call failed.
 */
package com.garnolio.fj.viewmodel.harem

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.harem.HaremSleepListData
import com.garnolio.fj.data.model.remote.harem.HaremSleepUnlockData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SceneRepository

/**
 * 后宫相关请求，结果通过 LiveData 下发，失败时写入 errorState。
 */
class HaremViewModel : BaseViewModel() {

    /**
     * Each repository is built on first use through lazy, so a screen that never calls a given
     * request never constructs that repository.
     */
    private val contentRepository: ContentRepository by lazy { ContentRepository() }

    private val sceneRepository: SceneRepository by lazy { SceneRepository() }

    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }

    private val chatRepository: ChatRepository by lazy { ChatRepository() }

    /**
     * There is one result field per request method, and each field is written only by its method.
     * Calling the same method again overwrites the earlier value, so observers see only the latest
     * reply.
     */
    val joinResult = MutableLiveData<String?>()
    val expandResult = MutableLiveData<HaremExpandData?>()
    val overviewResult = MutableLiveData<HaremExpandData?>()
    /** 亲密度列表。 */
    val intimacyList = MutableLiveData<List<AIDetailsData>?>()
    val sleepListResult = MutableLiveData<MutableList<HaremSleepListData>>()
    val sleepUnlockResult = MutableLiveData<HaremSleepUnlockData>()
    val behaviorResult = MutableLiveData<String?>()
    val ttsResult = MutableLiveData<ChatTtsData>()

    fun requestTts(aiAdConfigId: String, text: String, aiMsgId: String, ttsType: String) {
        // The four arguments go to chatTts unchanged and in the same order. The returned data
        // replaces whatever ttsResult held before.
        launchRequest(
            block = {
                val data = chatRepository.chatTts(aiAdConfigId, text, aiMsgId, ttsType)
                ttsResult.value = data
            },
            onError = { errorState.value = it }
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
        // All nine strings are forwarded positionally to BehaviorRepository.addBehavior, so adding
        // or reordering a parameter has to match that signature exactly. The string returned by
        // the repository is published in behaviorResult.
        launchRequest(
            block = {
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
                behaviorResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    fun joinHarem(aiId: String, groupId: String) {
        launchRequest(
            block = {
                val result = contentRepository.joinHarem(aiId, groupId)
                joinResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    /** 加载亲密度列表。 */
    fun loadIntimacyList(celebrity: String, gender: Int?) {
        // A null gender is passed straight to fetchIntimacyList. Only the repository decides
        // whether null means that no gender filter is applied.
        launchRequest(
            block = {
                val result = sceneRepository.fetchIntimacyList(celebrity, gender)
                intimacyList.value = result
            },
            onError = { errorState.value = it }
        )
    }

    fun unlockSleep(aiId: String, groupId: String) {
        launchRequest(
            block = {
                val data = contentRepository.unlockHaremSleep(aiId, groupId)
                sleepUnlockResult.value = data
            },
            onError = { errorState.value = it }
        )
    }

    fun loadOverview() {
        // Overview and expansion both yield HaremExpandData but publish it to separate fields,
        // overviewResult and expandResult.
        launchRequest(
            block = {
                val data = contentRepository.fetchHaremOverview()
                overviewResult.value = data
            },
            onError = { errorState.value = it }
        )
    }

    fun loadSleepList() {
        // toMutableList copies the repository's list, so observers can edit the copy without
        // touching the source. A null result is stored as null because the safe call skips the
        // copy.
        launchRequest(
            block = {
                val result = contentRepository.loadHaremSleepList()
                sleepListResult.value = result?.toMutableList()
            },
            onError = { errorState.value = it }
        )
    }

    fun loadExpand(groupId: String) {
        launchRequest(
            block = {
                val result = contentRepository.expandHarem(groupId)
                expandResult.value = result
            },
            onError = { errorState.value = it }
        )
    }
}
