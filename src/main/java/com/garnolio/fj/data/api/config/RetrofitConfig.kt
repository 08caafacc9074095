/*
 * Builds one shared OkHttp client and a Retrofit instance on top of it, and hands out API service
 * proxies through createService. Every request passes, in order, through a header interceptor, a
 * body-level logger and then CryptoInterceptor. The header interceptor attaches the stored token
 * plus app, channel, device and version headers. The client is created lazily once and shared. The
 * Retrofit is cached together with the base URL it was built for, and is rebuilt when the
 * configured URL differs.
 */
package com.garnolio.fj.data.api.config

import android.os.Build
import app.consent.DeviceIdManager
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.AppVersionUtil
import com.garnolio.fj.common.utils.DelegatingInfoProvider
import com.garnolio.fj.common.utils.DeviceIdUtils2
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.interceptor.CryptoInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Retrofit配置 - 统一管理API请求配置
 */
object RetrofitConfig {

    private const val BASE_URL = "https://api.example/api/"

    /**
     * 系统属性 standin.baseUrl 可替换后端地址（如本机的替代服务器），未设置时使用 BASE_URL。
     * It is read whenever a service is created, so a changed value takes effect for services
     * created afterwards.
     */
    private const val BASE_URL_PROPERTY = "standin.baseUrl"
    /**
     * All three timeouts are in seconds and are applied in createOkHttpClient.
     */
    private const val TIMEOUT_CONNECT = 30L
    private const val TIMEOUT_READ = 30L
    private const val TIMEOUT_WRITE = 30L

    /**
     * OkHttpClient 单例（lazy修饰，全局唯一实例）
     */
    private val okHttpClient: OkHttpClient by lazy { createOkHttpClient() }

    /** The Retrofit built for the base URL it is paired with. */
    @Volatile
    private var retrofitForBaseUrl: Pair<String, Retrofit>? = null

    /**
     * Retrofit 单例（基于单例的okHttpClient创建；后端地址改变时重建）
     */
    private val retrofit: Retrofit
        get() {
            // Read on every access, so each createService or createRetrofit call compares against
            // the current property value.
            val baseUrl = System.getProperty(BASE_URL_PROPERTY, BASE_URL)
            // Fast path without locking: the return inside let leaves the getter directly when the
            // cached pair matches, and @Volatile makes a pair stored by another thread visible
            // here.
            retrofitForBaseUrl?.let { (url, built) -> if (url == baseUrl) return built }
            synchronized(this) {
                // Checked again under the lock so two threads that both missed above do not each
                // build a Retrofit; the second finds the first one's result.
                retrofitForBaseUrl?.let { (url, built) -> if (url == baseUrl) return built }
                // Every rebuilt Retrofit reuses the same okHttpClient, so its connection pool and
                // interceptors carry over when the URL changes.
                val built = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                // URL and instance are stored as one pair, so a reader never matches a Retrofit
                // against the wrong URL.
                retrofitForBaseUrl = baseUrl to built
                return built
            }
        }

    /**
     * 创建OkHttpClient
     */
    private fun createOkHttpClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()

        //设置最大并发请求数
        val dispatcher = Dispatcher().apply {
            // These limits govern asynchronous calls: at most 8 in flight overall and 4 to any one
            // host, with further enqueued calls waiting in the dispatcher.
            maxRequests = 8
            maxRequestsPerHost = 4
        }
        okHttpClientBuilder.dispatcher(dispatcher)

        // =================== 统一请求头+Token拦截器 ===================
        okHttpClientBuilder.addInterceptor { chain ->
            val originalRequest = chain.request()

            // The new builder copies the original request, so headers added here are added on top
            // of whatever the caller set.
            val requestBuilder = originalRequest.newBuilder()
            // Token存储在SharedPrefsUtils中，统一在这里加header
            val token = SharedPrefsUtils.getString(App.context, "TOKEN")
            // With no saved token the request goes out without a satoken header.
            if (!token.isNullOrEmpty()) {
                requestBuilder.addHeader("satoken", token)
            }

            // 请求不是multipart时添加默认Content-Type，避免覆盖multipart请求的Content-Type
            val originalContentType = originalRequest.header("Content-Type")
            // A missing Content-Type counts as non-multipart and gets the JSON default, while a
            // multipart/form-data header with its boundary is left untouched.
            val isMultipart = originalContentType != null && originalContentType.startsWith("multipart/")
            if (!isMultipart) {
                requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8")
            }

            requestBuilder.addHeader("subChannelId", App.subChannelId)
            
            // URL编码appName
            val appName = URLEncoder.encode(App.context.resources.getString(R.string.app_name), "UTF-8")
            // Encoding turns non-ASCII characters in the app name into %XX form, which a header
            // value can carry.
            requestBuilder.addHeader("appName", appName)
            
            requestBuilder.addHeader("channel", App.channel)
            requestBuilder.addHeader("imei", DelegatingInfoProvider.INSTANCE.delegatedValue)
            // Missing device ids are sent as empty headers rather than omitted.
            requestBuilder.addHeader("oaid", DeviceIdManager.getOaid() ?: "") 
            requestBuilder.addHeader("umid", DeviceIdManager.umid ?: "")
            requestBuilder.addHeader("boxid", DeviceIdManager.getBoxId2() ?: "")
            requestBuilder.addHeader("product_id", App.context.resources.getString(R.string.product_id))
            // Falls back to "0" when system info or its ad has not been loaded.
            requestBuilder.addHeader("adId", AppDataManager.systemInfoData?.ad?.id ?: "0")
            requestBuilder.addHeader("appPackageName", App.context.packageName)
            requestBuilder.addHeader("deviceId", DeviceIdUtils2.getCachedAndroidId())
            // A value like Pixel 7 passes the printable-ASCII check and is kept as is, while one
            // containing é is URL-encoded, so é becomes %C3%A9.
            requestBuilder.addHeader("deviceBrand", headerSafe(Build.MANUFACTURER)) //品牌
            requestBuilder.addHeader("deviceModel", headerSafe(Build.MODEL)) //型号

            requestBuilder.addHeader("versionCode", AppVersionUtil.getVersionCode().toString()) //版本号
            requestBuilder.addHeader("versionName", AppVersionUtil.getVersionName().toString()) //版本名
            requestBuilder.addHeader("versionStatus", "4.1")

            // Hands the enriched request to the next interceptor, the logger, and returns the
            // response that comes back through the chain.
            chain.proceed(requestBuilder.build())
        }

        // 添加日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BODY logs the headers and full bodies of both requests and responses.
            level = HttpLoggingInterceptor.Level.BODY
            // 日志中隐藏Token
            redactHeader("satoken")
        }
        // Added after the header interceptor and before CryptoInterceptor, so the log shows all
        // the added headers but the request before CryptoInterceptor handles it.
        okHttpClientBuilder.addInterceptor(loggingInterceptor)
        
        // 添加加密拦截器
        okHttpClientBuilder.addInterceptor(CryptoInterceptor())

        // 超时参数
        okHttpClientBuilder.apply {
            // Each limit is 30 seconds, and exceeding one fails the call with a timeout exception.
            readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
        }



        return okHttpClientBuilder.build()
    }

    /**
     * 创建Retrofit实例（返回单例）
     * @return 全局唯一的Retrofit实例
     */
    fun createRetrofit(): Retrofit {
        return retrofit
    }

    /**
     * 创建API接口（返回单例Retrofit创建的服务，复用连接）
     * @param serviceClass 接口Class
     * @return 接口实例
     */
    fun <T> createService(serviceClass: Class<T>): T {
        // Each call builds a new proxy from the current Retrofit, so a service obtained before a
        // base URL change keeps using the old URL.
        return retrofit.create(serviceClass)
    }

    /**
     * Renders a request as a curl command with each header as a -H option, and adds the body with
     * -d only for POST with a non-empty body string.
     */
    private fun buildCurlLog(request: Request, bodyString: String?): String {
        val builder = StringBuilder()
        val method = request.method
        builder.append("curl -X $method")
            .append(" '").append(escapeCurlQuote(request.url.toString())).append("'")

        request.headers.forEach { (name, value) ->
            builder.append(" -H '").append(escapeCurlQuote(name)).append(": ")
                .append(escapeCurlQuote(value)).append("'")
        }

        if (method.equals("POST", ignoreCase = true) && !bodyString.isNullOrEmpty()) {
            builder.append(" -d '").append(escapeCurlQuote(bodyString)).append("'")
        }

        return builder.toString()
    }

    /** URL-encodes a header value only when it contains characters a header cannot carry. */
    private fun headerSafe(value: String): String =
        if (value.all { it == '\t' || it in '\u0020'..'\u007e' }) value
        else URLEncoder.encode(value, "UTF-8")

    private fun escapeCurlQuote(value: String): String {
        // Each ' becomes '\'', which closes the quote, adds an escaped quote and reopens it, so
        // it's is written as 'it'\''s'.
        return value.replace("'", "'\\''")
    }

}
