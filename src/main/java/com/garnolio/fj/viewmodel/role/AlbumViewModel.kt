/*
 * Loads a character's private album list, unlocks an album and records a user behavior, each
 * through launchRequest from BaseViewModel. Every call writes its result to its own LiveData, so
 * observers can tell the outcomes apart. All three error handlers write into the one shared
 * errorState.
 */
package com.garnolio.fj.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository

class AlbumViewModel : BaseViewModel() {
    /**
     * Each repository is created on first use. loadAlbumList and unlockAlbum share the same
     * ContentRepository instance.
     */
    private val contentRepository by lazy { createContentRepository() }
    private val behaviorRepository by lazy { createBehaviorRepository() }

    val albumList = MutableLiveData<List<AlbumListData>>()
    val unlockResult = MutableLiveData<Boolean>()
    val behaviorResult = MutableLiveData<String>()

    fun loadAlbumList(aiId: String) {
        launchRequest(
            block = {
                albumList.value = contentRepository.getPrivateAlbumList(aiId)
            },
            onError = ::reportAlbumListError
        )
    }

    /**
     * All nine parameters are Strings passed by position to BehaviorRepository.addBehavior, so
     * this order must match that method's order; swapping two of them still compiles.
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
            block = {
                behaviorResult.value = behaviorRepository.addBehavior(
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
            },
            onError = ::reportBehaviorError
        )
    }

    fun unlockAlbum(aiId: String, albumId: Int, groupId: String) {
        launchRequest(
            block = {
                unlockResult.value = contentRepository.unlockPrivateAlbum(aiId, albumId, groupId)
            },
            onError = ::reportUnlockError
        )
    }

    /**
     * The three report handlers have identical bodies, so the errorState value alone does not show
     * which request failed.
     */
    private fun reportAlbumListError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun reportUnlockError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun reportBehaviorError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun createContentRepository(): ContentRepository {
        return ContentRepository()
    }

    private fun createBehaviorRepository(): BehaviorRepository {
        return BehaviorRepository()
    }
}
