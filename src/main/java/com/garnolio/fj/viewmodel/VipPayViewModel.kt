/*
 * Backs a VIP payment screen by loading user info, payment methods, referral configuration, a
 * payment transaction and a payment result, and by recording behavior events. Each public method
 * starts one request through the inherited launchRequest, publishes the returned value into its
 * own MutableLiveData, and sends any failure to the shared errorState. The four repositories are
 * built lazily, so only the ones actually used get created. The methods share no state with each
 * other beyond errorState.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.PaymentMethodV3Data
import com.garnolio.fj.data.model.remote.PaymentV3Data
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.CpaRepository
import com.garnolio.fj.data.repository.UserRepository

class VipPayViewModel : BaseViewModel() {
    /**
     * Wrapped in Lazy so each repository is constructed on its first .value access;
     * contentRepository serves three of the methods.
     */
    private val contentRepository: Lazy<ContentRepository> = lazy { ContentRepository() }
    private val behaviorRepository: Lazy<BehaviorRepository> = lazy { BehaviorRepository() }
    private val cpaRepository: Lazy<CpaRepository> = lazy { CpaRepository() }
    private val userRepository: Lazy<UserRepository> = lazy { UserRepository() }

    /**
     * 用户信息
     */
    val userInfo = MutableLiveData<UserInfoData>()

    /**
     * 推荐配置
     */
    val referralConfig = MutableLiveData<ReferralAppConfigData>()

    /**
     * 支付方式
     */
    val paymentMethods = MutableLiveData<List<PaymentMethodV3Data>>()

    /**
     * 支付事务
     */
    val payment = MutableLiveData<PaymentV3Data>()

    /**
     * 查询支付结果
     */
    val paymentResult = MutableLiveData<String>()

    /**
     * 新增埋点
     */
    val behaviorResult = MutableLiveData<String>()

    fun requestUserInfo() {
        launchRequest(block = {
            userRepository.value.findUserInfo().also {
                // Assigning value (setValue) only works on the main thread; LiveData throws if
                // this block runs on a background thread.
                userInfo.value = it
            }
        }, onError = {
            errorState.value = it
        })
    }

    fun requestPaymentMethods() {
        launchRequest(block = {
            contentRepository.value.fetchPaymentMethods().also {
                paymentMethods.value = it
            }
        }, onError = {
            errorState.value = it
        })
    }

    fun initiatePayment(entranceCode: String, priceId: Long, purchaseSource: String) {
        launchRequest(block = {
            contentRepository.value.fetchPaymentInfo(entranceCode, priceId, purchaseSource).also {
                payment.value = it
            }
        }, onError = {
            errorState.value = it
        }
        )
    }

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
                behaviorRepository.value.addBehavior(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                ).also {
                    behaviorResult.value = it
                }
            },
            onError = {
                errorState.value = it
            }
        )
    }

    fun requestReferralConfig() {
        launchRequest(block = {
            cpaRepository.value.fetchReferralConfig().also {
                referralConfig.value = it
            }
        }, onError = {
            errorState.value = it
        })
    }

    fun queryPaymentResult(orderId: String) {
        launchRequest(
            block = {
                contentRepository.value.queryPaymentResult(orderId).also {
                    // Repeated queries overwrite paymentResult, and observers see only the latest
                    // value.
                    paymentResult.value = it
                }
            }, onError = {
                errorState.value = it
            }
        )
    }
}
