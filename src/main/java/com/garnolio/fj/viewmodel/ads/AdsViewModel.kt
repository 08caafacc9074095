/*
 * Sends ad revenue info and ad behavior records to AdRepository, wrapping each call in
 * BaseViewModel's launchRequest with a work block and an error handler. uploadAdInfo posts the
 * repository's string reply to uploadResult, which callers observe through getUploadResult.
 * uploadAdBehavior reports success through a callback, while reportAdBehavior ignores the reply.
 * Every failure handler writes the error to errorState. All three methods share one lazily created
 * repository.
 */
package com.garnolio.fj.viewmodel.ads

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.repository.AdRepository
import adinfo.AdEcpmInfo

class AdsViewModel : BaseViewModel() {
    val tag: String = "AdsViewModel"

    /**
     * The repository is built on the first getRepository call and reused after that.
     */
    private val repository: Lazy<AdRepository> = lazy { AdRepository() }
    private fun getRepository(): AdRepository {
        return repository.value
    }

    private val uploadResult: MutableLiveData<String> = MutableLiveData()

    fun uploadAdInfo(
        userId: String,
        advertiserId: String,
        channelId: String,
        adsInfo: AdEcpmInfo
    ) {
        launchRequest(
            block = {
                val response = getRepository().loadAdInfo(userId, advertiserId, channelId, adsInfo)
                uploadResult.value = response
            },
            onError = {
                errorState.value = it
            }
        )
    }


    fun uploadAdBehavior(
        groupId: String,
        triggerPoint: String,
        adBehavior: String,
        packageName: String,
        num: Int,
        isPreAd: Boolean,
        adsInfo: AdEcpmInfo,
        cb: (Boolean) -> Unit
    ) {
        launchRequest(
            block = {
                val uploadResult =
                    getRepository().syncAdRecord(adsInfo, groupId, adBehavior, packageName, num, isPreAd, triggerPoint)
                if (uploadResult.toBoolean()) {
                    cb(true)
                } else {
                    cb(false)
                }
            },
            onError = {
                errorState.value = it
                cb(false)
            }
        )
    }

    /**
     * This returns the mutable LiveData itself, so observers receive each reply that uploadAdInfo
     * sets.
     */
    fun getUploadResult(): MutableLiveData<String> {
        return uploadResult
    }
    fun reportAdBehavior(
        groupId: String,
        triggerPoint: String,
        adBehavior: String,
        packageName: String,
        num: Int,
        isPreAd: Boolean,
        adsInfo: AdEcpmInfo
    ) {
        // This sends the same record as uploadAdBehavior but drops the reply, so only errors are
        // visible, through errorState.
        launchRequest(
            block = {
                getRepository().syncAdRecord(adsInfo, groupId, adBehavior, packageName, num, isPreAd, triggerPoint)
            },
            onError = {
                errorState.value = it
            }
        )
    }

}
