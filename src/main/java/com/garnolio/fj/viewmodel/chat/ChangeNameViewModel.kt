/*
 * Manages an AI's identity settings (exclusive name, background persona and role relation) and
 * records behavior events. Each public method hands a suspend block to the inherited
 * launchRequest. That block calls a repository and writes the result into one MutableLiveData of
 * its own, and any error message goes to errorState. Results are set through value rather than
 * postValue, so the block has to run on the main thread. The getters at the end expose each stream
 * to observers, and the methods can be called in any order.
 */
package com.garnolio.fj.viewmodel.chat

import androidx.lifecycle.MutableLiveData

import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository

class ChangeNameViewModel : BaseViewModel() {

    /**
     * Lazy, so each repository is built only when a request first needs it; a screen that never
     * records behavior never creates BehaviorRepository.
     */
    private val contentRepositoryLazy = lazy { ContentRepository() }
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }

    private val contentRepo: ContentRepository get() = contentRepositoryLazy.value
    private val behaviorRepo: BehaviorRepository get() = behaviorRepositoryLazy.value

    /**
     * Each request kind has its own stream, so an observer of save results is not triggered by
     * unlock results, even though all four carry IdentitySaveData.
     */
    private val saveLiveData = MutableLiveData<IdentitySaveData>()

    private val identityLiveData = MutableLiveData<IdentitySaveData>()

    private val roleRelationLiveData = MutableLiveData<IdentitySaveData>()

    private val bgPersonaLiveData = MutableLiveData<IdentitySaveData>()

    /**
     * Holds the raw string that the behavior call returns, unparsed.
     */
    private val behaviorLiveData = MutableLiveData<String>()

    /**
     * 获取当前身份设定
     */
    fun fetchIdentity(aiId: String) {
        // Loads the current settings for aiId into identityLiveData; the failure message goes to
        // the shared errorState instead.
        launchRequest(
            block = {
                val data = contentRepo.getIdentity(aiId)
                identityLiveData.value = data
            },
            onError = { errorMessage -> errorState.value = errorMessage }
        )
    }

    /**
     * 保存身份设定（专属名称、背景人格、角色关系）
     */
    fun saveIdentity(
        aiId: String,
        exclusiveName: String,
        bgPersona: String,
        roleRelation: String
    ) {
        // All three fields go out in one repository call, so the caller must pass current values
        // even for fields the user did not change.
        launchRequest(
            block = {
                val data = contentRepo.saveIdentity(aiId, exclusiveName, bgPersona, roleRelation)
                saveLiveData.value = data
            },
            onError = { errorMessage -> errorState.value = errorMessage }
        )
    }

    /**
     * 解锁背景人格
     */
    fun unlockBgPersona(aiId: String, groupId: String) {
        // Unlocking uses the groupId of the persona option chosen, and the server's returned
        // settings land in bgPersonaLiveData.
        launchRequest(
            block = {
                val data = contentRepo.unlockIdentityPersona(aiId, groupId)
                bgPersonaLiveData.value = data
            },
            onError = { errorMessage -> errorState.value = errorMessage }
        )
    }

    /**
     * 解锁角色关系
     */
    fun unlockRoleRelation(aiId: String, groupId: String) {
        // Same flow as the persona unlock, but the result goes to roleRelationLiveData.
        launchRequest(
            block = {
                val data = contentRepo.unlockIdentityRelation(aiId, groupId)
                roleRelationLiveData.value = data
            },
            onError = { errorMessage -> errorState.value = errorMessage }
        )
    }

    /**
     * 行为打点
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
        // All nine values pass through to the repository in the same order.
        launchRequest(
            block = {
                val json = behaviorRepo.addBehavior(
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
                behaviorLiveData.value = json
            },
            onError = { errorMessage -> errorState.value = errorMessage }
        )
    }

    /**
     * These return the mutable object itself, so callers can also write into these streams.
     */
    fun getIdentityLiveData(): MutableLiveData<IdentitySaveData> = identityLiveData
    fun getSaveLiveData(): MutableLiveData<IdentitySaveData> = saveLiveData
    fun getBgPersonaLiveData(): MutableLiveData<IdentitySaveData> = bgPersonaLiveData
    fun getRoleRelationLiveData(): MutableLiveData<IdentitySaveData> = roleRelationLiveData
    fun getBehaviorLiveData(): MutableLiveData<String> = behaviorLiveData
}
