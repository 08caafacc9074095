/*
 * Loads one character's detail by aiId through ContentRepository and publishes it on
 * characterDetail. A read-only LiveData view of it is also exposed. Failures reach the shared
 * errorState through reportError.
 */
package com.garnolio.fj.viewmodel.role

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.repository.ContentRepository

class InfoViewModel : BaseViewModel() {
    private val contentRepository by lazy { createContentRepository() }

    /**
     * This property already compiles to a JVM getter named getCharacterDetail, so the read-only
     * accessor below needs another JVM name. That accessor returns this same object, typed as
     * LiveData.
     */
    val characterDetail = MutableLiveData<CharacterDetailData>()

    /** InfoFragment observes the detail through this getter call. */
    @JvmName("characterDetailData")
    fun getCharacterDetail(): LiveData<CharacterDetailData> = characterDetail

    fun loadCharacterDetail(aiId: String) {
        launchRequest(
            block = {
                characterDetail.value = contentRepository.loadCharacterDetail(aiId)
            },
            onError = ::reportError
        )
    }

    private fun reportError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun createContentRepository(): ContentRepository {
        return ContentRepository()
    }
}
