/*
 * An OkHttp interceptor that, for POST requests with a non-empty JSON body, swaps the body for the
 * serialized encryption result and decrypts the matching response with that same result. intercept
 * runs the steps in order: it passes the request through when disabled or when the opt-out header
 * is present, and otherwise calls encryptRequestBody, buildEncryptedRequest, chain.proceed and
 * decryptResponseBody. The EncryptResult is the only state carried from request to response, so a
 * response is decrypted only if its request was encrypted. If reading, parsing or encrypting
 * fails, the request is sent unchanged; if decryption fails, the raw response text is returned.
 */
package com.garnolio.fj.data.api.interceptor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.RequestEncryptor
import com.garnolio.fj.common.utils.RequestEncryptor.EncryptResult
import com.garnolio.fj.common.utils.ResponseDecryptor
import java.lang.reflect.Type
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * 加密拦截器
 * 
 * 自动加密POST请求体并解密其响应
 * 可以通过header排除特定请求
 */
class CryptoInterceptor : Interceptor {
    
    /**
     * JSON_MEDIA_TYPE is applied to every rewritten body, whatever content type the original body
     * declared.
     */
    companion object {
        private const val TAG = "CryptoInterceptor"
        private const val HEADER_NO_ENCRYPT = "X-No-Encrypt"  // 标记不需要加密的请求
        private val JSON_MEDIA_TYPE = "application/json;charset=UTF-8".toMediaType()
    }
    
    /**
     * 是否启用加密（可动态调整）
     */
    var enabled: Boolean = true
    
    /**
     * enabled is read once per call, so changing it affects only requests that have not yet
     * reached this point.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        // 如果未启用加密，直接透传
        if (!enabled) {
            return chain.proceed(originalRequest)
        }
        
        // 检查是否标记为不需要加密
        if (originalRequest.header(HEADER_NO_ENCRYPT) != null) {
            // The marker header is stripped so it never reaches the server, and neither the body
            // nor the response is altered.
            val cleanedRequest = originalRequest.newBuilder()
                .removeHeader(HEADER_NO_ENCRYPT)
                .build()
            return chain.proceed(cleanedRequest)
        }
        
        // 获取加密结果（用于后续响应解密）
        var encryptResult: EncryptResult? = null
        
        // 处理请求体加密（仅针对POST请求）
        val encryptedRequest = if (originalRequest.method.equals("POST", ignoreCase = true)) {
            // encryptResult stays null when encryptRequestBody returns null, so that case also
            // skips response decryption.
            encryptRequestBody(originalRequest)?.also { encryptResult = it }
        } else {
            null
        }
        
        // 使用加密后的请求或原始请求
        val finalRequest = encryptedRequest?.let { buildEncryptedRequest(originalRequest, it) }
            ?: originalRequest
        
        // 执行请求
        val response = chain.proceed(finalRequest)
        
        // 处理响应解密
        return if (encryptResult != null) {
            // The original request's encoded path is passed here, which is the same path
            // encryptRequestBody gave to RequestEncryptor.
            decryptResponseBody(response, encryptResult!!, originalRequest.url.encodedPath)
        } else {
            response
        }
    }
    
    /**
     * 加密请求体
     */
    private fun encryptRequestBody(request: Request): EncryptResult? {
        val body = request.body ?: return null
        
        // 读取请求体内容
        val bodyString = try {
            val buffer = Buffer()
            // The body is copied into a Buffer and decoded as UTF-8, whatever charset the body
            // declares.
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            AppLogger.error(TAG, "Failed to read request body: ${e.message}")
            return null
        }
        
        // A body such as "" or "   " is sent as is, without encryption.
        if (bodyString.isBlank()) {
            return null
        }
        
        val path = request.url.encodedPath
        
        AppLogger.info(TAG, ">>> Encrypting request [${request.method}] $path")
        
        return try {
            // 解析JSON为Map
            val paramMap = parseJsonToMap(bodyString)
            
            // 加密
            RequestEncryptor.encryptRequest(path, paramMap)
        } catch (e: Exception) {
            // A body that is a JSON array or primitive fails to parse into a map and lands here,
            // so the plain request goes out.
            AppLogger.error(TAG, "Encryption failed for $path: ${e.message}")
            null
        }
    }
    
    /**
     * 解密响应体
     */
    private fun decryptResponseBody(
        response: Response,
        encryptResult: EncryptResult,
        path: String
    ): Response {
        val responseBody = response.body ?: return response
        
        // 检查是否是SSE流式响应，如果是则不进行解密
        val contentType = responseBody.contentType()
        // For example, a "text/event-stream" type has the subtype "event-stream", so that body is
        // left streaming and is never buffered by string().
        if (contentType != null && contentType.subtype.contains("event-stream", ignoreCase = true)) {
            // SSE流式响应不需要解密，直接返回原始响应
            return response
        }
        
        // This is declared outside the try so the catch can rewrap text already consumed. If
        // string() itself fails (e.g. the call was cancelled mid-read), that error is rethrown:
        // the drained response could no longer be read by anyone after this interceptor.
        var responseString: String? = null
        return try {
            // string() reads the whole body into memory and consumes it, which is why both the
            // success and the failure paths must build a new body.
            responseString = responseBody.string()
            
            AppLogger.info(TAG, "<<< Decrypting response for $path")
            
            // 解密响应
            val decryptedString = ResponseDecryptor.decryptBody(
                responseString,
                encryptResult,
                path
            )
            
            // 构建新的响应体
            val newResponseBody = decryptedString.toResponseBody(contentType)
            
            response.newBuilder()
                .body(newResponseBody)
                .build()
        } catch (e: Exception) {
            AppLogger.error(TAG, "Decryption failed for $path: ${e.message}")
            // 解密失败时返回原始响应内容（原响应体已被读取，需重新包装）
            responseString?.let {
                response.newBuilder()
                    .body(it.toResponseBody(contentType))
                    .build()
            } ?: throw e
        }
    }
    
    /**
     * 构建加密后的请求
     */
    private fun buildEncryptedRequest(
        originalRequest: Request,
        encryptResult: EncryptResult
    ): Request {
        // 将加密后的数据转换为JSON
        val gson = Gson()
        val encryptedJson = gson.toJson(encryptResult.requestBody)
        
        // 创建新的请求体
        val newBody = encryptedJson.toRequestBody(JSON_MEDIA_TYPE)
        
        // Only the body is replaced; the method, URL and headers are carried over from the
        // original request.
        return originalRequest.newBuilder()
            .method(originalRequest.method, newBody)
            .build()
    }
    
    /**
     * 解析JSON字符串为Map
     */
    private fun parseJsonToMap(json: String): Map<String, Any?> {
        val gson = Gson()
        // With Object as the value type, Gson turns JSON numbers into Double, so {"id":5} reaches
        // the encryptor as id=5.0.
        val type: Type = TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type
        return gson.fromJson(json, type) ?: emptyMap()
    }
}
