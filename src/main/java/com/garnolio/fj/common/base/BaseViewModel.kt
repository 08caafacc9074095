package com.garnolio.fj.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.exception.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * ViewModel 基类：统一的请求启动、错误与加载状态
 */
open class BaseViewModel : ViewModel() {

    /** Requests run on the main thread and are cancelled when the ViewModel is cleared. */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val errorState: MutableLiveData<String> = MutableLiveData()

    val apiException: MutableLiveData<ApiException> = MutableLiveData()

    val loadingState: MutableLiveData<LoadingState> = MutableLiveData()

    @JvmName("apiExceptionData")
    fun getApiException(): MutableLiveData<ApiException> = apiException

    @JvmName("errorStateData")
    fun getErrorState(): MutableLiveData<String> = errorState

    /**
     * 启动请求：block 在主线程协程中执行；失败时 ApiException 发往 apiException，
     * 错误信息交给 onError。
     */
    fun launchRequest(block: suspend () -> Unit, onError: (String) -> Unit = {}) {
        scope.launch {
            loadingState.value = LoadingState.Loading
            try {
                block()
                loadingState.value = LoadingState.Success
            } catch (e: ApiException) {
                AppLogger.w("BaseViewModel", "api error ${e.code}: ${e.message}")
                loadingState.value = LoadingState.Error
                apiException.value = e
                onError(e.message ?: "")
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.w("BaseViewModel", "request failed: $e")
                loadingState.value = LoadingState.Error
                onError(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
