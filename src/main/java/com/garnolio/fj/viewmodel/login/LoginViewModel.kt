/*
 * Signs the user in through UserRepository and publishes the LoginData on loginData, running the
 * call through the inherited launchRequest. A failure is logged with its API code and rethrown,
 * and error text that reaches reportError is stored in the shared errorState.
 */
package com.garnolio.fj.viewmodel.login

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.remote.user.LoginData
import com.garnolio.fj.data.repository.UserRepository

class LoginViewModel : BaseViewModel() {
    companion object {
        const val LOG_TAG = "Login"
    }

    val loginData = MutableLiveData<LoginData>()

    /**
     * Built on first access, so no repository exists until login first runs.
     */
    private val userRepository by lazy { createUserRepository() }

    fun login(adId: String = "0") {
        launchRequest(
            block = {
                try {
                    loginData.value = userRepository.login(adId)
                } catch (e: Exception) {
                    // Log the failure code before handing the error on
                    val code = (e as? ApiException)?.code ?: -1
                    AppLogger.log(LOG_TAG, "relogin failed code=$code ${e.javaClass.simpleName}")
                    // Rethrowing lets the failure leave the block rather than end here after
                    // logging.
                    throw e
                }
            },
            onError = ::reportError
        )
    }

    private fun reportError(errorMessage: String) {
        errorState.value = errorMessage
    }

    private fun createUserRepository(): UserRepository {
        return UserRepository()
    }
}
