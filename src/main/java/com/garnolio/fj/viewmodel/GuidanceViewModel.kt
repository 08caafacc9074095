/*
 * Connects a guidance screen to five repositories, one request per public method, and publishes
 * each result through its own LiveData field. Every method hands launchRequest two lambdas: the
 * first awaits a repository call and stores its return value, and the second routes any error into
 * the shared errorState. Because all failures land in that one field, an observer of errorState
 * cannot tell which request failed. No call order is required, and each new result replaces the
 * field's previous value.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.role.GuideHobbyTagsData
import com.garnolio.fj.data.model.remote.role.UserLoveData
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.system.UnlockConfigGetAllData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SquareRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository

class GuidanceViewModel : BaseViewModel() {
    /**
     * Each repository is built on first access, so a screen that calls only some of these methods
     * creates only the repositories those methods use.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val squareRepository by lazy { SquareRepository() }
    private val userRepository by lazy { UserRepository() }
    private val systemRepository by lazy { SystemRepository() }

    /**
     * Observers read these fields. Writing through value is only allowed on the main thread, which
     * the success lambdas rely on launchRequest to provide.
     */
    val guideHobbyTags = MutableLiveData<List<GuideHobbyTagsData>>()
    val userLove = MutableLiveData<UserLoveData>()
    /**
     * Holds whatever string BehaviorRepository.addBehavior returns, so null is a possible
     * published value.
     */
    val behaviorResult = MutableLiveData<String?>()
    val customCreatePermission = MutableLiveData<CustomCreatePermissionData>()
    val roleUnlocked = MutableLiveData<Boolean>()
    val intimacyConfig = MutableLiveData<IntimacyConfigData?>()
    val unlockConfigs = MutableLiveData<List<UnlockConfigGetAllData>?>()
    val userInfo = MutableLiveData<UserInfoData?>()

    fun loadCustomCreatePermission() {
        launchRequest({
            customCreatePermission.value = squareRepository.fetchCustomCreatePermission()
        }, {
            errorState.value = it
        })
    }

    fun loadAiIntimacy() {
        launchRequest({
            intimacyConfig.value = systemRepository.getAiIntimacy()
        }, {
            errorState.value = it
        })
    }

    /**
     * The arguments pass through unchanged, so a null gender or tag list reaches the repository as
     * null.
     */
    fun submitGuide(gender: Int?, hobbyTagIds: List<Int>?, personality: String, appearancePref: String, status: String) {
        launchRequest({
            userLove.value = contentRepository.submitGuide(gender, hobbyTagIds, personality, appearancePref, status)
        }, {
            errorState.value = it
        })
    }

    /**
     * Publishes the repository's Boolean for the given group id. Observers see both true and
     * false, not just success.
     */
    fun unlockCustomRole(groupId: String) {
        launchRequest({
            roleUnlocked.value = squareRepository.unlockCustomRole(groupId)
        }, {
            errorState.value = it
        })
    }

    fun loadGuideHobbyTags() {
        launchRequest({
            guideHobbyTags.value = contentRepository.loadGuideHobbyTags()
        }, {
            errorState.value = it
        })
    }

    fun loadUnlockConfigs() {
        launchRequest({
            unlockConfigs.value = systemRepository.fetchUnlockConfigs()
        }, {
            errorState.value = it
        })
    }

    /**
     * All nine strings are forwarded positionally in this exact order. Swapping two arguments of
     * the same type here would compile but send the wrong fields.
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
            behaviorResult.value = behaviorRepository.addBehavior(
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
        }, {
            errorState.value = it
        })
    }

    /**
     * Errors go to errorState, so userInfo keeps its previous value when this request fails.
     */
    fun loadUserInfo() {
        launchRequest({
            userInfo.value = userRepository.findUserInfo()
        }, {
            errorState.value = it
        })
    }
}
