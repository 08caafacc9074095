/*
 * Loads pages of coin flow records from UserRepository and publishes each page through
 * coinFlowData, sending failure messages to the base class's errorState.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.coin.CoinFlowPageData
import com.garnolio.fj.data.repository.UserRepository

class CurrencyDetailsViewModel : BaseViewModel() {
    private val userRepository by lazy { UserRepository() }

    val coinFlowData = MutableLiveData<CoinFlowPageData>()

    /**
     * bizType and scene default to null and are forwarded as they are, so any filtering on them is
     * up to the repository.
     */
    fun loadCoinFlowPage(
        pageNum: Int,
        pageSize: Int,
        bizType: String? = null,
        scene: String? = null
    ) {
        // Each page overwrites coinFlowData, and a failed request leaves the last page in place.
        launchRequest(
            block = {
                val data = userRepository.fetchCoinFlowPage(
                    pageNum = pageNum,
                    pageSize = pageSize,
                    bizType = bizType,
                    scene = scene
                )
                coinFlowData.value = data
            },
            onError = { message ->
                errorState.value = message
            }
        )
    }
}
