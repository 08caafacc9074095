/*
 * A ViewModel for an AI role page that hands each UI request to one of six repositories and
 * publishes each result in its own LiveData. Every public method follows one shape: it passes its
 * arguments to a single repository call inside launchRequest, stores the returned value in a
 * dedicated field, and names a private handler for failures. All of those handlers write the
 * failure message into the same inherited errorState. So observers learn which request succeeded
 * from which field changed, but errorState alone does not say which request failed.
 */
package com.garnolio.fj.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.role.MomentsGetData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.AdRepository
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository

class RoleCenterViewModel : BaseViewModel() {

    /**
     * Each repository is built by its create function only when first read. Kotlin's default lazy
     * is synchronized, so a ViewModel instance holds at most one of each.
     */
    private val systemRepositoryLazy = lazy { createSystemRepository() }
    private val behaviorRepositoryLazy = lazy { createBehaviorRepository() }
    private val userRepositoryLazy = lazy { createUserRepository() }

    private val chatRepositoryLazy = lazy { createChatRepository() }
    private val adRepositoryLazy = lazy { createAdRepository() }
    private val contentRepositoryLazy = lazy { createContentRepository() }

    /**
     * These getters read the lazy value, so the first method that touches a repository constructs
     * it. A repository whose methods are never called is never built.
     */
    private val systemRepository: SystemRepository get() = systemRepositoryLazy.value
    private val behaviorRepository: BehaviorRepository get() = behaviorRepositoryLazy.value
    private val userRepository: UserRepository get() = userRepositoryLazy.value

    private val chatRepository: ChatRepository get() = chatRepositoryLazy.value
    private val adRepository: AdRepository get() = adRepositoryLazy.value
    private val contentRepository: ContentRepository get() = contentRepositoryLazy.value

    /**
     * These functions are the only place the repositories are constructed. Changing how one is
     * built only needs an edit here.
     */
    private fun createSystemRepository(): SystemRepository = SystemRepository()
    private fun createBehaviorRepository(): BehaviorRepository = BehaviorRepository()
    private fun createUserRepository(): UserRepository = UserRepository()

    private fun createChatRepository(): ChatRepository = ChatRepository()
    private fun createAdRepository(): AdRepository = AdRepository()
    private fun createContentRepository(): ContentRepository = ContentRepository()

    /**
     * Each field keeps just the latest value of one request type. If the same method is called
     * twice while both are in flight, both write the same field and the later assignment wins.
     */
    val momentsGetResult = MutableLiveData<MomentsGetData>()
    val userInfo = MutableLiveData<UserInfoData>()
    val momentsUnlockResult = MutableLiveData<Boolean>()
    val aiHistory = MutableLiveData<AIHistoryData>()
    /**
     * behaviorResult and haremJoinResult carry a plain String rather than a typed model, so
     * observers must interpret that text themselves.
     */
    val behaviorResult = MutableLiveData<String>()
    /**
     * This field is filled by loadAiAdConfig, not by any method named after details.
     */
    val aiDetails = MutableLiveData<AIDetailsData>()
    val exclusiveCallSaved = MutableLiveData<Boolean>()
    val chatRoom = MutableLiveData<ChatRoomData>()
    val intimacyAdd = MutableLiveData<IntimacyAddData>()
    val aiFeedbackSubmitResult = MutableLiveData<Boolean>()
    val haremJoinResult = MutableLiveData<String>()
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostByAdData>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremExpandSuccess = MutableLiveData<HaremExpandData>()
    /**
     * These three fields all relate to the aiAdConfigId identifier: the unlocked check, the unlock
     * record and the click stat.
     */
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val aiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val aiAdClickStat = MutableLiveData<Boolean>()

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        // launchRequest receives the success block and a handler that takes a message. The
        // assignment inside the block runs only after the repository call returns a value.
        launchRequest({
            val data = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            aiFeedbackSubmitResult.value = data
        }, ::onSubmitFeedbackError)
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
        launchRequest({
            // Named arguments keep these nine String values matched to the right repository
            // parameters. Passed by position, a reorder of the repository signature would still
            // compile and would silently swap fields.
            val data = behaviorRepository.addBehavior(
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
            behaviorResult.value = data
        }, ::onBehaviorError)
    }

    fun loadUserInfo() {
        launchRequest({
            val data = userRepository.findUserInfo()
            userInfo.value = data
        }, ::onUserInfoError)
    }

    /**
     * pageNum and pageSize are forwarded unchanged. No range or zero check is done here, so paging
     * rules belong to the caller or the repository.
     */
    fun loadAiHistory(pageNum: Int, pageSize: Int, aiId: String) {
        launchRequest({
            val data = chatRepository.getAiHistoryInfo(pageNum = pageNum, pageSize = pageSize, aiId = aiId)
            aiHistory.value = data
        }, ::onAiHistoryError)
    }

    fun loadAiAdConfig(id: String) {
        launchRequest({
            val data = chatRepository.getAiAdConfig(id = id)
            aiDetails.value = data
        }, ::onAiAdConfigError)
    }

    /**
     * This is the chat-repository intimacy call. boostIntimacyByAd below goes through the content
     * repository and publishes to a different field.
     */
    fun addIntimacy(aiId: String, intimacyType: String) {
        launchRequest({
            val data = chatRepository.aiIntimacyAdd(aiId = aiId, intimacyType = intimacyType)
            intimacyAdd.value = data
        }, ::onIntimacyAddError)
    }

    /**
     * The result lands in haremJoinResult as a String. Nothing in this class requires
     * checkHaremJoin to run first; the two publish independently.
     */
    fun joinHarem(aiId: String, groupId: String) {
        launchRequest({
            val data = contentRepository.joinHarem(aiId = aiId, groupId = groupId)
            haremJoinResult.value = data
        }, ::onHaremJoinError)
    }

    /**
     * expandHarem needs only the groupId. Its result goes to haremExpandSuccess, which is written
     * only on a successful return.
     */
    fun expandHarem(groupId: String) {
        launchRequest({
            val data = contentRepository.expandHarem(groupId = groupId)
            haremExpandSuccess.value = data
        }, ::onHaremExpandError)
    }

    fun saveExclusiveCallName(aiId: String, exclusiveCallName: String) {
        launchRequest({
            val data = chatRepository.exclusiveCallNameSave(aiId = aiId, exclusiveCallName = exclusiveCallName)
            exclusiveCallSaved.value = data
        }, ::onExclusiveCallError)
    }

    /**
     * Failures here reach errorState through onIntimacyBoostError, not through the handler used by
     * addIntimacy.
     */
    fun boostIntimacyByAd(aiId: String, groupId: String) {
        launchRequest({
            val data = contentRepository.boostIntimacyByAd(aiId = aiId, groupId = groupId)
            intimacyBoostByAdResult.value = data
        }, ::onIntimacyBoostError)
    }

    fun checkHaremJoin(aiId: String) {
        launchRequest({
            val data = contentRepository.checkHaremJoin(aiId = aiId)
            haremCheckJoinResult.value = data
        }, ::onHaremCheckJoinError)
    }

    /**
     * The id argument is sent as aiAdConfigId, the same identifier that unlockAiAdDetail and
     * recordAiAdClick take.
     */
    fun checkAiAdUnlocked(id: String) {
        launchRequest({
            val data = contentRepository.isAiAdUnlockDetailUnlocked(aiAdConfigId = id)
            aiAdUnlockDetailIsUnlockedResult.value = data
        }, ::onUnlockCheckError)
    }

    /**
     * Unlike most methods, these four arguments are passed by position. They are all Strings, so
     * they must stay in the repository's parameter order; a mismatch would compile without error.
     */
    fun unlockAiAdDetail(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest({
            val data = contentRepository.addContentAiAdUnlockDetail(aiAdConfigId, unlockType, groupId, unlockScene)
            aiAdUnlockDetailAddResult.value = data
        }, ::onUnlockDetailAddError)
    }

    /**
     * Although it uses the same aiAdConfigId as the unlock calls, the click stat goes through the
     * behavior repository.
     */
    fun recordAiAdClick(aiAdConfigId: String, type: String) {
        launchRequest({
            val data = behaviorRepository.addClickStat(aiAdConfigId = aiAdConfigId, type = type)
            aiAdClickStat.value = data
        }, ::onAiAdClickError)
    }

    /**
     * momentsGetResult changes only when this method runs. Unlocking does not refresh it.
     */
    fun loadMoments(aiId: String) {
        launchRequest({
            val data = contentRepository.fetchMoments(aiId = aiId)
            momentsGetResult.value = data
        }, ::onMomentsError)
    }

    /**
     * Only momentsUnlockResult is written here. To show refreshed moments after an unlock, a
     * caller has to call loadMoments again.
     */
    fun unlockMoments(aiId: String, groupId: String) {
        launchRequest({
            val data = contentRepository.unlockMoments(aiId = aiId, groupId = groupId)
            momentsUnlockResult.value = data
        }, ::onMomentsUnlockError)
    }

    /**
     * Every error handler below has the same body, forwarding the message to errorState. Because
     * each request names its own handler, one request's failure handling can be changed without
     * affecting the others.
     */
    private fun onAiHistoryError(message: String) {
        errorState.value = message
    }

    private fun onAiAdConfigError(message: String) {
        errorState.value = message
    }

    private fun onIntimacyAddError(message: String) {
        errorState.value = message
    }

    private fun onHaremJoinError(message: String) {
        errorState.value = message
    }

    private fun onHaremExpandError(message: String) {
        errorState.value = message
    }

    private fun onExclusiveCallError(message: String) {
        errorState.value = message
    }

    private fun onIntimacyBoostError(message: String) {
        errorState.value = message
    }

    private fun onHaremCheckJoinError(message: String) {
        errorState.value = message
    }

    private fun onUserInfoError(message: String) {
        errorState.value = message
    }

    private fun onUnlockCheckError(message: String) {
        errorState.value = message
    }

    private fun onUnlockDetailAddError(message: String) {
        errorState.value = message
    }

    private fun onAiAdClickError(message: String) {
        errorState.value = message
    }

    private fun onBehaviorError(message: String) {
        errorState.value = message
    }

    /**
     * Feedback submission failures also end up in the shared errorState, so they look the same as
     * any other request's failure.
     */
    private fun onSubmitFeedbackError(message: String) {
        errorState.value = message
    }

    private fun onMomentsError(message: String) {
        errorState.value = message
    }

    /**
     * This is the last handler. A new request method added to the class would follow the same
     * pattern: a result field, a launchRequest block, and a handler like this one.
     */
    private fun onMomentsUnlockError(message: String) {
        errorState.value = message
    }
}
