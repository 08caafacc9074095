/*
 * Serves the square screen by turning repository calls into LiveData values that the fragment
 * observes. Every public request method passes two lambdas to launchRequest from BaseViewModel:
 * the first awaits one repository call and writes its result into one matching LiveData, and the
 * second forwards a failure message to the shared errorState. Five repositories are built lazily,
 * each only when a request first uses it. No method reads another's output, so the requests have
 * no required call order.
 */
package com.garnolio.fj.viewmodel.square

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.square.MultiSceneCreatePermissionData
import com.garnolio.fj.data.model.remote.square.MultiSceneListData
import com.garnolio.fj.data.model.remote.square.MultiSceneMyCustomData
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData
import com.garnolio.fj.data.model.remote.square.PlazaTagOptionsData
import com.garnolio.fj.data.model.remote.square.StoryListData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SceneRepository
import com.garnolio.fj.data.repository.SquareRepository
import com.garnolio.fj.data.repository.SystemRepository

class SquareViewModel : BaseViewModel() {
    /**
     * Keeping the Lazy objects apart from the delegated properties below leaves each repository
     * unconstructed until a request first touches it. Kotlin's default lazy is synchronized, so
     * concurrent first access still builds one instance.
     */
    private val squareRepositoryLazy = lazy { SquareRepository() }
    private val contentRepositoryLazy = lazy { ContentRepository() }
    private val systemRepositoryLazy = lazy { SystemRepository() }
    private val sceneRepositoryLazy = lazy { SceneRepository() }
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    private val squareRepository by squareRepositoryLazy
    private val behaviorRepository by behaviorRepositoryLazy
    private val systemRepository by systemRepositoryLazy
    private val sceneRepository by sceneRepositoryLazy
    private val contentRepository by contentRepositoryLazy

    /**
     * These are public MutableLiveData, so any holder of the view model can write to them. The
     * fragment reads them through the LiveData getters further down.
     */
    val tagOptions = MutableLiveData<List<PlazaTagOptionsData>>()
    val popularityList = MutableLiveData<List<PlazaPopularityData>>()
    val guessYouLikeList = MutableLiveData<List<PlazaPopularityData>>()

    /** 加入后宫结果 */
    val haremJoinResult = MutableLiveData<String>()
    /**
     * Each fetchStoryList call replaces this whole list rather than appending to it.
     */
    val storyList = MutableLiveData<List<StoryListData>>()
    val multiSceneList = MutableLiveData<MultiSceneListData>()

    /** 自定义角色解锁结果 */
    val customRoleUnlockCreate = MutableLiveData<Boolean>()

    /** 自定义创建权限 */
    val customCreatePermission = MutableLiveData<CustomCreatePermissionData>()

    /** 多场景创建解锁结果 */
    val multiSceneUnlockCreate = MutableLiveData<Boolean>()

    /** 多场景创建权限 */
    val multiSceneCreatePermission = MutableLiveData<MultiSceneCreatePermissionData>()

    /** 我的自定义多场景 */
    val multiSceneMyCustom = MutableLiveData<MultiSceneMyCustomData>()

    /** 标签点击上报结果 */
    val tagReported = MutableLiveData<Boolean>()
    /**
     * Filled by fetchIntimacyList from the scene repository, not the square one.
     */
    val intimacyList = MutableLiveData<List<AIDetailsData>>()

    /** AI 广告解锁状态 */
    val contentAiAdUnlocked = MutableLiveData<Boolean>()
    /**
     * Holds the result of createContentAiAdUnlockDetail. contentAiAdUnlocked holds the separate
     * status query from fetchContentAiAdUnlocked.
     */
    val contentAiAdUnlockAdd = MutableLiveData<Boolean>()
    /**
     * behaviorAddResult, tagReported and contentAiAdClickStatAdd have no LiveData getter below, so
     * callers reach them only as the mutable properties.
     */
    val behaviorAddResult = MutableLiveData<String>()
    val contentAiAdClickStatAdd = MutableLiveData<Boolean>()

    /**
     * SquareFragment reads the results through getter calls, in the style of the other view
     * models' getX() functions. The JVM names differ from the property getters they stand beside.
     */
    @JvmName("tagOptionsData") fun getTagOptions(): LiveData<List<PlazaTagOptionsData>> = tagOptions
    @JvmName("popularityListData") fun getPopularityList(): LiveData<List<PlazaPopularityData>> = popularityList
    @JvmName("guessYouLikeListData") fun getGuessYouLikeList(): LiveData<List<PlazaPopularityData>> = guessYouLikeList
    @JvmName("haremJoinResultData") fun getHaremJoinResult(): LiveData<String> = haremJoinResult
    @JvmName("storyListData") fun getStoryList(): LiveData<List<StoryListData>> = storyList
    @JvmName("multiSceneListData") fun getMultiSceneList(): LiveData<MultiSceneListData> = multiSceneList
    @JvmName("customRoleUnlockCreateData") fun getCustomRoleUnlockCreate(): LiveData<Boolean> = customRoleUnlockCreate
    @JvmName("customCreatePermissionData") fun getCustomCreatePermission(): LiveData<CustomCreatePermissionData> = customCreatePermission
    @JvmName("multiSceneUnlockCreateData") fun getMultiSceneUnlockCreate(): LiveData<Boolean> = multiSceneUnlockCreate
    @JvmName("multiSceneCreatePermissionData") fun getMultiSceneCreatePermission(): LiveData<MultiSceneCreatePermissionData> = multiSceneCreatePermission
    @JvmName("multiSceneMyCustomData") fun getMultiSceneMyCustom(): LiveData<MultiSceneMyCustomData> = multiSceneMyCustom
    @JvmName("intimacyListData") fun getIntimacyList(): LiveData<List<AIDetailsData>> = intimacyList
    @JvmName("contentAiAdUnlockedData") fun getContentAiAdUnlocked(): LiveData<Boolean> = contentAiAdUnlocked
    @JvmName("contentAiAdUnlockAddData") fun getContentAiAdUnlockAdd(): LiveData<Boolean> = contentAiAdUnlockAdd

    /**
     * Every request method here follows this pattern. On success the repository result replaces
     * the LiveData value in one assignment, which uses setValue and so must run on the main
     * thread. On failure the second lambda gets a message string, and the LiveData keeps whatever
     * it held before.
     */
    fun fetchPlazaTagOptions(tab: String) {
        launchRequest({
            tagOptions.value = squareRepository.fetchPlazaTagOptions(tab)
        }, { msg -> onPlazaTagOptionsError(msg) })
    }

    /**
     * Every error handler writes the same errorState. A later failure overwrites an earlier one,
     * and observers cannot tell from the message alone which request failed.
     */
    private fun onPlazaTagOptionsError(message: String) {
        errorState.value = message
    }

    /**
     * The single tagId is wrapped into a one-element list for the repository. The result replaces
     * the previous value, so a call for page 2 leaves only that page's items in popularityList. A
     * fragment that scrolls through pages must keep the earlier ones itself.
     */
    fun fetchPlazaPopularity(tagId: Int, page: Int, pageSize: Int) {
        launchRequest({
            popularityList.value = squareRepository.fetchPlazaPopularity(listOf(tagId), page, pageSize)
        }, { msg -> onPlazaPopularityError(msg) })
    }

    private fun onPlazaPopularityError(message: String) {
        errorState.value = message
    }

    /**
     * Takes no arguments, so repeated calls simply request the list again and replace it.
     */
    fun fetchGuessYouLike() {
        launchRequest({
            guessYouLikeList.value = squareRepository.fetchPlazaGuessYouLike()
        }, { msg -> onPlazaGuessYouLikeError(msg) })
    }

    private fun onPlazaGuessYouLikeError(message: String) {
        errorState.value = message
    }

    /**
     * Goes through the content repository, and the String it returns is stored unchanged in
     * haremJoinResult.
     */
    fun joinHarem(aiId: String, groupId: String) {
        launchRequest({
            haremJoinResult.value = contentRepository.joinHarem(aiId, groupId)
        }, { msg -> onHaremJoinError(msg) })
    }

    private fun onHaremJoinError(message: String) {
        errorState.value = message
    }

    /**
     * Like the popularity call, one tagId becomes a one-element list, but this request has no
     * paging parameters.
     */
    fun fetchStoryList(tagId: Int) {
        launchRequest({
            storyList.value = squareRepository.fetchStoryList(listOf(tagId))
        }, { msg -> onStoryListError(msg) })
    }

    private fun onStoryListError(message: String) {
        errorState.value = message
    }

    /**
     * The single tagId is sent as a one-element tag list, and each page's result replaces the
     * previous one.
     */
    fun fetchMultiSceneList(tagId: Int, page: Int, pageSize: Int) {
        launchRequest({
            multiSceneList.value = squareRepository.fetchMultiSceneList(listOf(tagId), page, pageSize)
        }, { msg -> onMultiSceneListError(msg) })
    }

    private fun onMultiSceneListError(message: String) {
        errorState.value = message
    }

    /**
     * Only the Boolean unlock result lands in customRoleUnlockCreate. customCreatePermission
     * changes only when fetchCustomCreatePermission is called again.
     */
    fun createCustomRoleUnlock(groupId: String) {
        launchRequest({
            customRoleUnlockCreate.value = squareRepository.unlockCustomRole(groupId)
        }, { msg -> onCustomRoleUnlockError(msg) })
    }

    private fun onCustomRoleUnlockError(message: String) {
        errorState.value = message
    }

    fun fetchCustomCreatePermission() {
        launchRequest({
            customCreatePermission.value = squareRepository.fetchCustomCreatePermission()
        }, { msg -> onCustomCreatePermissionError(msg) })
    }

    private fun onCustomCreatePermissionError(message: String) {
        errorState.value = message
    }

    /**
     * Mirrors createCustomRoleUnlock for multi-scene creation. Success does not refetch
     * multiSceneCreatePermission.
     */
    fun createMultiSceneUnlock(groupId: String) {
        launchRequest({
            multiSceneUnlockCreate.value = squareRepository.unlockMultiSceneCreate(groupId)
        }, { msg -> onMultiSceneUnlockCreateError(msg) })
    }

    private fun onMultiSceneUnlockCreateError(message: String) {
        errorState.value = message
    }

    fun fetchMultiSceneCreatePermission() {
        launchRequest({
            multiSceneCreatePermission.value = squareRepository.fetchMultiSceneCreatePermission()
        }, { msg -> onMultiSceneCreatePermissionError(msg) })
    }

    private fun onMultiSceneCreatePermissionError(message: String) {
        errorState.value = message
    }

    fun fetchMultiSceneMyCustom() {
        launchRequest({
            multiSceneMyCustom.value = squareRepository.fetchMultiSceneMyCustom()
        }, { msg -> onMultiSceneMyCustomError(msg) })
    }

    private fun onMultiSceneMyCustomError(message: String) {
        errorState.value = message
    }

    /**
     * Takes the tag id as a String, unlike the Int tagId of the list fetches, so callers holding
     * an Int must convert it.
     */
    fun reportTagClick(tagId: String) {
        launchRequest({
            tagReported.value = systemRepository.tagReportClick(tagId)
        }, { msg -> onTagReportClickError(msg) })
    }

    private fun onTagReportClickError(message: String) {
        errorState.value = message
    }

    /**
     * gender is nullable and is passed to the repository as is. Whatever a null gender means is
     * decided there, not here.
     */
    fun fetchIntimacyList(celebrity: String, gender: Int?) {
        launchRequest({
            intimacyList.value = sceneRepository.fetchIntimacyList(celebrity, gender)
        }, { msg -> onIntimacyListError(msg) })
    }

    private fun onIntimacyListError(message: String) {
        errorState.value = message
    }

    /**
     * Only queries the unlock status for one id. Recording an unlock is done by
     * createContentAiAdUnlockDetail, which reports into a different LiveData.
     */
    fun fetchContentAiAdUnlocked(id: String) {
        launchRequest({
            contentAiAdUnlocked.value = contentRepository.isAiAdUnlockDetailUnlocked(id)
        }, { msg -> onContentAiAdUnlockDetailIsUnlockedError(msg) })
    }

    private fun onContentAiAdUnlockDetailIsUnlockedError(message: String) {
        errorState.value = message
    }

    /**
     * The four strings are forwarded positionally, so their order must match the repository
     * method's parameters. Because all four are String, a swap would still compile.
     */
    fun createContentAiAdUnlockDetail(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        launchRequest({
            contentAiAdUnlockAdd.value = contentRepository.addContentAiAdUnlockDetail(
                aiAdConfigId, unlockType, groupId, unlockScene
            )
        }, { msg -> onContentAiAdUnlockDetailAddError(msg) })
    }

    private fun onContentAiAdUnlockDetailAddError(message: String) {
        errorState.value = message
    }

    /**
     * Forwards nine strings positionally to the behavior repository. Reordering any two would
     * still compile, since every parameter is a String, so changes must keep both signatures
     * aligned.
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
        behaviorDetail: String,
    ) {
        launchRequest({
            behaviorAddResult.value = behaviorRepository.addBehavior(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail,
            )
        }, { msg -> onBehaviorAddError(msg) })
    }

    private fun onBehaviorAddError(message: String) {
        errorState.value = message
    }

    /**
     * Click stats go through the behavior repository, not the content one, and store their Boolean
     * result in contentAiAdClickStatAdd.
     */
    fun reportAiClick(aiAdConfigId: String, type: String) {
        launchRequest({
            contentAiAdClickStatAdd.value = behaviorRepository.addClickStat(aiAdConfigId, type)
        }, { msg -> onContentAiAdClickStatError(msg) })
    }

    private fun onContentAiAdClickStatError(message: String) {
        errorState.value = message
    }
}
