package com.garnolio.fj.common.base

import com.garnolio.fj.data.exception.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseRepository {


    suspend fun <T> requestIO(block: suspend () -> T): Result<T> {
        return try {
            // Any Exception thrown by block other than cancellation, including an ApiException from
            // checkResponse, becomes a failure instead of propagating.
            withContext(Dispatchers.IO) {
                Result.success(block())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun <T> Result<T>.handleResult(): T {
        return onFailure { throw it }.getOrThrow()
    }

    /** 同 [handleResult] 扩展：失败时抛出原异常，成功时返回值 */
    // Result is erased to Object on the JVM, so both forms would be handleResult(Object); this one
    // gets its own JVM name.
    @JvmName("handleResultOf")
    fun <T> handleResult(result: Result<T>): T = result.handleResult()


    /**
     * 校验响应体并返回核心 data 数据
     * @param httpCode HTTP 状态码
     * @param httpMessage HTTP 状态描述
     * @param response 响应体
     * @return data 核心数据
     * @throws ApiException 校验失败时抛出
     */
    fun <T> checkResponse(
        httpCode: Int,
        httpMessage: String?,
        response: BaseResponse<T>?
    ): T {
        // 1. 校验 HTTP 层错误（非200）
        if (httpCode != 200) {
            // HTTP status is checked first, so a non-200 reports the HTTP code even if a body was
            // parsed.
            throw ApiException(httpCode, httpMessage ?: "HTTP请求失败")
        }

        // 2. 校验响应体是否为空
        if (response == null) {
            throw ApiException(httpCode, "响应体为空")
        }

        // 3. 校验业务状态码（200=成功，其他全部抛异常）
        if (response.code != 200) {
            // For example, HTTP 200 with body code 401 throws ApiException(401, body message).
            // That message may be null.
            throw ApiException(response.code, response.message)
        }

        // 4. 校验 data 字段
        return response.data ?: throw ApiException(response.code, "数据为空")

    }

}
