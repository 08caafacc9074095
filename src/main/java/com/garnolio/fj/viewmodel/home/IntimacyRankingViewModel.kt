/*
 * Fetches and submits data for the intimacy ranking and AI detail screens by running one
 * repository call per public method and publishing its result to a matching LiveData holder. Every
 * public method wraps its call in launchRequest from BaseViewModel, passing a block that stores
 * the result and an onError lambda that receives a message string. Failures from every request end
 * in the single error state from getErrorState(), so screens watch one holder for errors and one
 * per request for results. Repositories are built lazily, so one that no method touches is never
 * created, and calls carry no required order.
 */
package com.garnolio.fj.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.UserInfoDetailsData
import com.garnolio.fj.data.model.remote.ranking.IntimacyRankingData
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SceneRepository
import com.garnolio.fj.data.repository.UserRepository

/**
 * 亲密度排行榜 ViewModel
 */
class IntimacyRankingViewModel : BaseViewModel() {

    /**
     * Each repository is created on the first call that uses it and then reused for the life of
     * this ViewModel; the default mode of by lazy synchronizes that first creation.
     */
    private val contentRepository by lazy { createContentRepository() }
    private val behaviorRepository by lazy { createBehaviorRepository() }
    private val sceneRepository by lazy { createSceneRepository() }
    private val chatRepository by lazy { createChatRepository() }
    private val userRepository by lazy { createUserRepository() }

    // The screens observe these holders directly. Each is the mutable holder itself, so anything
    // holding it can also set values that observers will receive.

    /**
     * 亲密度接口返回的排行榜数据
     */
    val intimacyRankingLiveData = MutableLiveData<IntimacyRankingData>()
    /**
     * Nullable, so addBehavior may publish null here; observers should treat null as a result,
     * since failures go to the error state instead.
     */
    val behaviorResultLiveData = MutableLiveData<String?>()
    /**
     * AI 详情广告解锁状态
     */
    val aiAdUnlockedLiveData = MutableLiveData<Boolean>()
    /**
     * Set only by unlockAiAdDetail, while checkAiAdUnlocked writes aiAdUnlockedLiveData, so the
     * check and the unlock arrive on separate holders; nullable, so null can be published.
     */
    val aiAdUnlockStateLiveData = MutableLiveData<Boolean?>()
    /**
     * Filled by loadIntimacyRanking; despite that method's name, its list arrives here and not in
     * intimacyRankingLiveData, which only loadAiRanking sets.
     */
    val aiDetailsListLiveData = MutableLiveData<List<AIDetailsData>>()

    /**
     * Set by loadAiDetails with what chatRepository.getAiAdConfig returns.
     */
    val aiDetailsLiveData = MutableLiveData<AIDetailsData>()

    val userInfoUpdatedLiveData = MutableLiveData<Boolean>()
    val intimacyAddLiveData = MutableLiveData<IntimacyAddData>()
    val userInfoDetailLiveData = MutableLiveData<UserInfoDetailsData>()

    /**
     * AI 广告配置分页数据
     */
    val aiAdConfigLiveData = MutableLiveData<AIConfigData>()
    /**
     * Set by addAiAdClickStat; nullable like the other write results.
     */
    val aiAdClickStatLiveData = MutableLiveData<Boolean?>()

    /**
     * Takes no arguments; each call fetches the user detail again and replaces the previous value
     * in userInfoDetailLiveData.
     */
    fun loadUserInfoDetail() {
        launchRequest({
            userInfoDetailLiveData.setValue(userRepository.fetchUserInfoDetail())
        }, onError = { errorMessage -> handleUserInfoError(this, errorMessage) })
    }

    /**
     * 调用聊天接口获取 AI 详情
     */
    fun loadAiDetails(aiId: String) {
        launchRequest({
            aiDetailsLiveData.setValue(chatRepository.getAiAdConfig(aiId))
        }, onError={ errorMessage ->handleAiDetailsError(this,errorMessage)})
    }

    /**
     * 调用广告配置分页列表
     */
    fun loadAiAdConfigPage(current: Int, size: Int, gender: Int, type: String) {
        // Paging values pass through unchanged and each result replaces the last, e.g. calling
        // with current 1 and then current 2 leaves only page 2 in aiAdConfigLiveData, so a screen
        // showing several pages has to keep earlier ones itself.
        launchRequest({
            aiAdConfigLiveData.setValue(contentRepository.getAiAdConfigPage(current, size, gender, type))
        }, onError={ errorMessage ->handleAiAdConfigPageError(this,errorMessage)})
    }

    /**
     * 查询广告是否已解锁
     */
    fun checkAiAdUnlocked(id: String) {
        launchRequest({
            aiAdUnlockedLiveData.setValue(contentRepository.isAiAdUnlockDetailUnlocked(id))
        }, onError={ errorMessage ->handleUnlockCheckError(this,errorMessage)})
    }

    /**
     * 调用广告解锁增加接口
     *
     * @param aiAdConfigId 广告配置ID
     */
    fun unlockAiAdDetail(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        // Forwards all four strings unchanged; a failure goes to the shared error state, not to a
        // false or null value in aiAdUnlockStateLiveData.
        launchRequest({
            aiAdUnlockStateLiveData.setValue(
                contentRepository.addContentAiAdUnlockDetail(aiAdConfigId, unlockType, groupId, unlockScene)
            )
        }, onError={ errorMessage ->handleUnlockAddError(this,errorMessage)})
    }



    /**
     * 加载 AI 对应的亲密度排行榜
     *
     * @param aiAdConfigId AI primaryKey
     * @param gender       性别
     */
    fun loadAiRanking(aiAdConfigId: String, gender: Int) {
        // Sends aiAdConfigId and gender unchanged; the ranking replaces any earlier one in
        // intimacyRankingLiveData, so after requests for two AIs the holder keeps whichever result
        // is set last.
        launchRequest({
            intimacyRankingLiveData.setValue(contentRepository.fetchAiRankingDetail(aiAdConfigId, gender))
        }, onError={ errorMessage ->handleRankingError(this,errorMessage)})
    }

    fun loadIntimacyRanking(celebrity: String, gender: Int) {
        launchRequest({
            aiDetailsListLiveData.setValue(sceneRepository.fetchIntimacyList(celebrity, gender))
        }, onError={ errorMessage ->handleIntimacyListError(this,errorMessage)})
    }

    /**
     * The nickname may be null and is forwarded as is. This does not reload
     * userInfoDetailLiveData, so loadUserInfoDetail has to run again before that holder shows the
     * new name.
     */
    fun updateUserNickname(userNickname: String?) {
        launchRequest({
            userInfoUpdatedLiveData.setValue(userRepository.updateUserInfo(userNickname))
        }, onError={ errorMessage ->handleUserInfoUpdateError(this,errorMessage)})
    }

    /**
     * Forwards the nine strings in the same order to behaviorRepository.addBehavior; since all are
     * String, swapping two arguments still compiles, so the order must stay matched to the
     * repository's parameters.
     */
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
            behaviorResultLiveData.setValue(
                behaviorRepository.addBehavior(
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
            )
        }, onError={ errorMessage ->handleBehaviorAddError(this,errorMessage)})
    }

    /**
     * The result goes to intimacyAddLiveData only; intimacyRankingLiveData is not reloaded, so a
     * shown ranking stays as it was until loadAiRanking runs again.
     */
    fun addIntimacy(aiId: String, intimacyType: String) {
        launchRequest({
            intimacyAddLiveData.setValue(chatRepository.aiIntimacyAdd(aiId, intimacyType))
        }, onError={ errorMessage ->handleIntimacyAddError(this,errorMessage)})
    }

    /**
     * Uses the same behaviorRepository instance as addBehavior, created by whichever of the two
     * runs first.
     */
    fun addAiAdClickStat(aiAdConfigId: String, type: String) {
        launchRequest({
            aiAdClickStatLiveData.setValue(behaviorRepository.addClickStat(aiAdConfigId, type))
        }, onError={ errorMessage -> handleAiAdClickError(this,errorMessage) })
    }

    /**
     * Plain factories used only by the lazy delegates above; each builds a new repository with no
     * arguments.
     */
    private fun createBehaviorRepository(): BehaviorRepository {
        return BehaviorRepository()
    }

    private fun createContentRepository(): ContentRepository {
        return ContentRepository()
    }

    private fun createSceneRepository(): SceneRepository {
        return SceneRepository()
    }

    private fun createChatRepository(): ChatRepository {
        return ChatRepository()
    }

    private fun createUserRepository(): UserRepository {
        return UserRepository()
    }

    /**
     * 统一处理排行榜请求失败
     */
    private fun handleRankingError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        // Every handler below performs this same write; the viewModel argument is always this from
        // the caller, and a later failure overwrites an earlier message in the shared state.
        viewModel.getErrorState().setValue(errorMessage)
    }
    private fun handleUnlockCheckError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleUnlockAddError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleAiAdConfigPageError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }


    private fun handleUserInfoUpdateError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleAiDetailsError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleBehaviorAddError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleIntimacyListError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleAiAdClickError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleUserInfoError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }

    private fun handleIntimacyAddError(viewModel: IntimacyRankingViewModel, errorMessage: String) {
        viewModel.getErrorState().setValue(errorMessage)
    }
}
