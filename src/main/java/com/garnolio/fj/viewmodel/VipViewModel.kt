/*
 * Exposes three member-related server calls to the UI: listing membership packages, logging a user
 * behavior event, and submitting a VIP subscription. Each public method wraps its repository call
 * in launchRequest, stores the returned value in its own LiveData, and sends any error message to
 * the errorState it shares with the base class. The calls do not depend on each other, so they may
 * run in any order.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeRequest
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository

class VipViewModel : BaseViewModel() {
    /**
     * Each repository is created on first use and then reused by every later call from this
     * ViewModel.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    /**
     * Both the list and its elements may be null, so observers must handle null values.
     */
    val packageList = MutableLiveData<List<MemberPackageData?>?>()
    val behaviorResult = MutableLiveData<String?>()
    val subscribeResult = MutableLiveData<MemberSubscribeData?>()

    fun loadMemberPackages() {
        launchRequest(
            block = {
                val packages = contentRepository.fetchMemberPackages()
                packageList.value = packages
            },
            onError = { errorMessage: String -> errorState.value = errorMessage }
        )
    }

    /**
     * All nine strings are passed unchanged and in the same order to addBehavior, and the returned
     * string is posted to behaviorResult.
     */
    fun recordBehavior(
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
                val response = behaviorRepository.addBehavior(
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
                behaviorResult.value = response
            },
            onError = { errorMessage: String -> errorState.value = errorMessage }
        )
    }

    fun subscribeVip(
        packageId: Int,
        accountType: String,
        subject: String,
        autoRenew: Int,
        callbackUrl: String,
        sourceType: String,
        currentType: String,
        sourceChannelId: String,
        sourceSubChannelId: String,
        productCommission: String,
        purchaseSource: String
    ) {
        // The request is built before launching. Its second field is fixed at 0, and the app's
        // package name comes from App.context, so callers supply only the remaining fields.
        val param = MemberSubscribeRequest(
            packageId,
            0,
            accountType,
            subject,
            autoRenew,
            callbackUrl,
            App.context.packageName,
            sourceType,
            currentType,
            sourceChannelId,
            sourceSubChannelId,
            productCommission,
            purchaseSource
        )
        // A failure leaves subscribeResult unchanged and reports the error only through
        // errorState.
        launchRequest(
            block = {
                val response = contentRepository.subscribeMember(param)
                subscribeResult.value = response
            },
            onError = { errorMessage: String -> errorState.value = errorMessage }
        )
    }
}
