/*
 * Wraps a remote referral and task API as suspend functions that each return a typed payload or
 * null. Every public method takes the same path: optionally build a request object and log its
 * string form, run the service call inside requestIO, pass that through handleResult, then hand
 * the HTTP code, message and body to checkResponse and return what it gives. A single lazily
 * created API service is shared by all calls on one repository instance.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.CpaApiService
import com.garnolio.fj.data.api.ReferralAdCompletionRequest
import com.garnolio.fj.data.api.ReferralGiftPopupTriggerRequest
import com.garnolio.fj.data.api.ReferralTaskClaimRequest
import com.garnolio.fj.data.api.ReferralTaskSubmissionRequest
import com.garnolio.fj.data.api.ReferralTaskUploadCredentialRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData
import com.garnolio.fj.data.model.remote.cpa.ReferralGiftPopupTriggerData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskClaimData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskStateData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskSubmissionData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskUploadCredentialData

class CpaRepository : BaseRepository() {

    /**
     * The service is built once, by whichever call first needs it; Kotlin's default lazy is
     * synchronized, so concurrent first calls still end up sharing one instance.
     */
    private val apiLazy = lazy { createApiService() }

    private fun getApiService(): CpaApiService = apiLazy.value

    companion object {
        private fun createApiService(): CpaApiService =
            RetrofitConfig.createService(CpaApiService::class.java)

        /**
         * Though it sits in the companion, it can call the private getApiService of the given
         * instance because a companion shares the class's private access; calling it forces the
         * lazy service to be built if it does not exist yet.
         */
        private fun getService(repository: CpaRepository): CpaApiService =
            repository.getApiService()
    }

    /**
     * Sends no request body; the code, message and body are read from the response that
     * handleResult returns, and the nullable return type means callers must cope with a missing
     * config.
     */
    suspend fun fetchReferralConfig(): ReferralAppConfigData? {
        val response = handleResult(requestIO {
            getService(this).referralConfig()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchTaskState(): ReferralTaskStateData? {
        val response = handleResult(requestIO {
            getService(this).taskState()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun notifyPopupOpened(): ReferralTaskStateData? {
        val response = handleResult(requestIO {
            getService(this).popupOpened()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun triggerGiftPopup(inviteCode: String): ReferralGiftPopupTriggerData? {
        val body = ReferralGiftPopupTriggerRequest(inviteCode)
        // The request's string form is logged under the OkHttp client tag before the network call
        // starts, so it is written whatever the call's outcome.
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$body")
        val response = handleResult(requestIO { getService(this).giftPopupTrigger(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun completeAd(adId: String): ReferralTaskStateData? {
        val body = ReferralAdCompletionRequest(adId)
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$body")
        val response = handleResult(requestIO { getService(this).adCompletion(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Both androidId and timestamp come from the caller and are sent unchanged; nothing here
     * generates or checks them.
     */
    suspend fun issueCredential(
        taskId: String,
        androidId: String,
        timestamp: Long,
    ): ReferralTaskUploadCredentialData? {
        val body = ReferralTaskUploadCredentialRequest(
            taskId,
            androidId,
            timestamp,
        )
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$body")
        val response = handleResult(requestIO { getService(this).issueCredential(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Returns the same ReferralTaskStateData type as fetchTaskState, popupOpened and completeAd,
     * so a caller can treat any of their results as the current task state.
     */
    suspend fun initializeTasks(): ReferralTaskStateData? {
        val response = handleResult(requestIO {
            getService(this).initializeTasks()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun claimTask(taskId: String): ReferralTaskClaimData? {
        val body = ReferralTaskClaimRequest(taskId)
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$body")
        val response = handleResult(requestIO { getService(this).claimTask(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Only taskId is required, and omitted proof fields default to null. The values go into the
     * request by position: taskId, proofText, proofImages, qq, qqGroup. Because proofText, qq and
     * qqGroup are all nullable strings, reordering the constructor parameters of
     * ReferralTaskSubmissionRequest would swap them with no compile error.
     */
    suspend fun submitTask(
        taskId: String,
        proofText: String? = null,
        proofImages: List<String>? = null,
        qq: String? = null,
        qqGroup: String? = null,
    ): ReferralTaskSubmissionData? {
        val body = ReferralTaskSubmissionRequest(
            taskId,
            proofText,
            proofImages,
            qq,
            qqGroup,
        )
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$body")
        val response = handleResult(requestIO { getService(this).submitTask(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
