/*
 * Loads a user's coin balance, the member package list and the payment entrance methods through
 * two lazily created repositories, and publishes each result into its own MutableLiveData. All
 * three load calls run through launchRequest from BaseViewModel. There, block stores the fetched
 * value and onError writes the message into errorState, which the calls share. Two of the holders
 * also have getters that expose them as read-only LiveData.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.coin.CoinBalanceData
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.UserRepository

class CurrencyViewModel : BaseViewModel() {

    val coinBalanceData =  MutableLiveData<CoinBalanceData>()

    val memberPackageList = MutableLiveData<List<MemberPackageData>>()

    /** CurrencyActivity observes the balance and the packages through these two functions. */
    fun getCoinBalance(): LiveData<CoinBalanceData> = coinBalanceData

    /**
     * The JVM name avoids a clash with the getter Kotlin generates for the public
     * memberPackageList property, which has the same JVM signature.
     */
    @JvmName("memberPackageListData")
    fun getMemberPackageList(): LiveData<List<MemberPackageData>> = memberPackageList


    val paymentEntranceMethodList = MutableLiveData<List<PayEntranceMethodData>>()

    private val userRepository by lazy { UserRepository() }

    private val contentRepository by lazy { ContentRepository() }

    /**
     * A null packageCode goes to the repository unchanged.
     */
    fun loadMemberPackages(packageCode: String? = null) {
        launchRequest(
            block = {
                memberPackageList.value = contentRepository.getMemberPackageList(packageCode)
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun loadCoinBalance() {
        launchRequest(
            block = {
                coinBalanceData.value = userRepository.fetchCoinBalance()
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    fun getPaymentList(){
        launchRequest(
            block = {
                paymentEntranceMethodList.value = contentRepository.fetchPaymentMethods2()
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }
}
