/*
 * Sends UI requests to three repositories and publishes each outcome through its own LiveData
 * field for observers to watch. Every public method passes two lambdas to the inherited
 * launchRequest. The first calls one repository method and stores its result. The second writes
 * the error message into the inherited errorState, which all methods share. No method depends on
 * another having run first, so callers tell results apart only by which field changes.
 */
package com.garnolio.fj.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.data.model.remote.user.RoleListData
import com.garnolio.fj.data.model.remote.user.RolePageListData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.UserRepository

class HomeViewModel : BaseViewModel() {

    // 数据仓库
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    /**
     * Delegating to the Lazy object means BehaviorRepository is built on first use, by
     * addBehavior, recordAiAdClick or recordAiAdExposure, and then reused for the ViewModel's
     * lifetime.
     */
    private val behaviorRepository: BehaviorRepository by behaviorRepositoryLazy

    private val userRepositoryLazy = lazy { UserRepository() }
    /**
     * Only updateGender reads this, so a UserRepository is never built unless the gender is
     * changed.
     */
    private val userRepository: UserRepository by userRepositoryLazy

    private val contentRepositoryLazy = lazy { ContentRepository() }
    /**
     * Most methods here go through this single instance, so it is usually the first repository to
     * be built.
     */
    private val contentRepository: ContentRepository by contentRepositoryLazy

    // AI配置分页数据
    val aiConfig = MutableLiveData<AIConfigData>()

    // 精选角色列表
    val roleList = MutableLiveData<List<RoleListData>?>()

    // 角色分页列表
    val rolePageList = MutableLiveData<RolePageListData?>()

    // 广告点击统计结果
    val adClickState = MutableLiveData<Boolean>()

    // 曝光明细记录结果
    val exposureDetailState = MutableLiveData<Boolean>()

    // 行为记录结果
    val behaviorAddResult = MutableLiveData<String?>()

    // AI广告内容解锁状态
    val unlockedState = MutableLiveData<Boolean>()

    // 解锁明细添加状态
    val unlockDetailAdded = MutableLiveData<Boolean>()

    // 后宫加入结果
    val haremJoinResult = MutableLiveData<String?>()

    // 亲密度提升(广告)结果
    val intimacyBoostData = MutableLiveData<IntimacyBoostByAdData?>()

    // 后宫是否已加入角色检测结果
    val haremCheckJoinData = MutableLiveData<HaremCheckJoinData?>()

    // 后宫信息拓展数据
    val haremExpandData = MutableLiveData<HaremExpandData?>()

    // 性别更新结果
    val genderUpdated = MutableLiveData<Boolean>()

    /**
     * 加载AI配置分页列表
     */
    fun loadAiConfigPage(current: Int, size: Int, gender: Int, type: String) {
        // If the request fails, only errorState changes and aiConfig keeps its previous value. An
        // observer therefore cannot tell from aiConfig alone that a later page failed.
        launchRequest(
            {
                val result = contentRepository.getAiAdConfigPage(current, size, gender, type)
                // Each result replaces the last, so loading page 2 after page 1 leaves only page 2
                // in aiConfig. Any accumulation has to happen in the observer. Assigning value
                // rather than calling postValue requires this block to run on the main thread.
                aiConfig.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 广告点击统计
     */
    fun recordAiAdClick(aiAdConfigId: String, type: String) {
        launchRequest(
            {
                val result = behaviorRepository.addClickStat(aiAdConfigId, type)
                // LiveData notifies observers on every assignment, so two clicks that both return
                // true produce two notifications.
                adClickState.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 查询AI广告内容是否已解锁
     */
    fun checkAiAdUnlocked(id: String) {
        launchRequest(
            {
                val result = contentRepository.isAiAdUnlockDetailUnlocked(id)
                // unlockedState holds only the latest stored answer and keeps no record of which
                // id it belongs to. Checking two ids one after another can leave either answer in
                // place.
                unlockedState.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 添加AI广告内容解锁明细
     */
    fun addUnlockDetail(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest(
            {
                // The four strings are passed in the same order as the method's parameters.
                // Because all of them are Strings, the compiler cannot catch a swapped argument.
                val result = contentRepository.addContentAiAdUnlockDetail(
                    aiAdConfigId,
                    unlockType,
                    groupId,
                    unlockScene
                )
                unlockDetailAdded.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 加入后宫
     */
    fun joinHarem(aiId: String, groupId: String) {
        launchRequest(
            {
                val result = contentRepository.joinHarem(aiId, groupId)
                // The field is nullable, so a null result from joinHarem is stored and delivered
                // to observers like any other value.
                haremJoinResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 提升亲密度（广告）
     */
    fun boostIntimacyByAd(aiId: String, groupId: String) {
        launchRequest(
            {
                val result = contentRepository.boostIntimacyByAd(aiId, groupId)
                // A null result is stored as-is, and observers must handle it.
                intimacyBoostData.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 后宫信息拓展查询
     */
    fun loadHaremExpand(groupId: String) {
        launchRequest(
            {
                val result = contentRepository.expandHarem(groupId)
                // Results for different groupIds all land in this one field, and the latest stored
                // one wins.
                haremExpandData.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 后宫是否已加入角色检测
     */
    fun checkHaremJoin(aiId: String) {
        launchRequest(
            {
                val result = contentRepository.checkHaremJoin(aiId)
                // The stored result does not record which aiId it answers.
                haremCheckJoinData.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 推荐角色页加载
     */
    fun loadRecommendAll(current: Int, size: Int, gender: Int) {
        launchRequest(
            {
                val result = contentRepository.loadRecommendAll(current, size, gender)
                // Paged results go to rolePageList while featured roles go to roleList, so both
                // loads can run without overwriting each other.
                rolePageList.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 精选角色页加载
     */
    fun loadRecommendFeatured(gender: Int) {
        launchRequest(
            {
                val result = contentRepository.fetchFeaturedRoles(gender)
                // The list may be null, because roleList accepts a nullable list.
                roleList.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 统一记录用户行为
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
        launchRequest(
            {
                // All nine arguments are Strings passed by position in parameter order. Reordering
                // either signature would still compile but send fields to the wrong place.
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
                behaviorAddResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 记录AI广告曝光明细
     */
    fun recordAiAdExposure(aiAdConfigId: String, type: String) {
        launchRequest(
            {
                val result = behaviorRepository.addExposureDetail(aiAdConfigId, type)
                // This shares its repository with recordAiAdClick but writes to a separate field,
                // so click and exposure results do not overwrite each other.
                exposureDetailState.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    /**
     * 更新用户性别
     */
    fun updateGender(gender: Int) {
        launchRequest(
            {
                // Only genderUpdated changes here. Role lists already loaded with the old gender
                // stay as they are until the load methods are called again with the new value.
                val result = userRepository.updateGender(gender)
                genderUpdated.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }
}
