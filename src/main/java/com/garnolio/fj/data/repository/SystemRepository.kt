/*
 * Wraps the system endpoints of SystemApiService for suspend callers: configuration, intimacy and
 * unlock settings, version checks, VIP, banners, gifts, feedback, error logs, image upload and app
 * open and close tracking. Each method builds a request object where one is needed, runs the
 * service call through requestIO, passes the outcome to handleResult, and returns whatever
 * checkResponse makes of the HTTP code, message and body. Some methods first write the returned
 * data into AppDataManager, which is how other code reads those settings. openApp and closeApp
 * share AppDataManager.openAppRecordId, so closeApp sends whatever openApp last stored there.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.CloseAppRequest
import com.garnolio.fj.data.api.CloseVersionUpdateRequest
import com.garnolio.fj.data.api.SubmitFeedbackRequest
import com.garnolio.fj.data.api.SystemApiService
import com.garnolio.fj.data.api.TagReportClickRequest
import com.garnolio.fj.data.api.UploadErrorLogsRequest
import com.garnolio.fj.data.api.VersionUpdateRequest
import com.garnolio.fj.data.api.VipAddRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.SystemUpdataData
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.chat.OpenVIPData
import com.garnolio.fj.data.model.remote.chat.VIPConfigData
import com.garnolio.fj.data.model.remote.system.AllConfigData
import com.garnolio.fj.data.model.remote.system.BannerConfigData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.UnlockConfigGetAllData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Apart from the lazily built service it holds no state; anything shared with the rest of the app
 * goes through AppDataManager.
 */
class SystemRepository : BaseRepository() {
    /**
     * The Retrofit service is created on the first getApiService call, not at construction, and
     * every later call reuses it; Kotlin's default lazy is synchronized, so two first calls at
     * once still build it only once.
     */
    private val apiServiceLazy = lazy {
        RetrofitConfig.createService(SystemApiService::class.java)
    }

    private fun getApiService(): SystemApiService {
        return apiServiceLazy.value
    }

    /**
     * 加载全部配置，并保存其中的系统信息和广告数据
     */
    suspend fun loadAllConfiguration(): AllConfigData? {
        // The call runs inside requestIO, and handleResult turns the outcome into the response
        // whose code, message and body the rest of the method reads.
        val result = requestIO {
            getApiService().getAllConfiguration()
        }
        return handleResult(result).let { response ->
            val body = response.body()
            // Saving happens before checkResponse is reached, so what is stored does not depend on
            // its verdict. sys and advertisement are saved separately, so a response with only
            // advertisement still updates the ad data. A null body or null data saves nothing.
            body?.data.also {
                if (it?.sys != null) AppDataManager.setSystemInfoData(it.sys!!)
                if (it?.advertisement != null) AppDataManager.setAdData(it.advertisement!!)
            }
            // The method returns what checkResponse gives back; the also block above is run only
            // for its saving.
            checkResponse(response.code(), response.message(), body)
        }
    }

    /**
     * 获取AI亲密度配置，并保存到AppDataManager
     * @return AI亲密度配置数据
     */
    suspend fun getAiIntimacy(): IntimacyConfigData? {
        val result = requestIO {
            getApiService().getAiIntimacy()
        }
        return handleResult(result).let { response ->
            val body = response.body()
            body?.data.also {
                // As in loadAllConfiguration, a non-null data object is stored before
                // checkResponse runs.
                if (it != null) AppDataManager.setIntimacyConfigData(it)
            }
            checkResponse(response.code(), response.message(), body)
        }
    }

    /**
     * 打开应用
     */
    suspend fun openApp(): String? {
        val result = requestIO {
            getApiService().openApp()
        }
        // Whatever checkResponse returns is written to openAppRecordId, so a null result
        // overwrites any id stored earlier.
        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }.also {
            // The answer is the id of the usage record, which closeApp sends back.
            AppDataManager.openAppRecordId = it
        }
    }

    /**
     * 上传图片
     * @param file 要上传的图片文件
     * @return 上传结果
     */
    suspend fun uploadImage(file: File): String? {
        // 创建图片文件的RequestBody
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        
        // 创建MultipartBody.Part
        val imagePart = MultipartBody.Part.createFormData(
            "file", file.name, requestFile
        )
        
        // Only the file name is logged, not the file's contents.
        AppLogger.debug("okhttp.OkHttpClient", "uploadImage:${file.name}")
        val result = requestIO {
            getApiService().uploadImage(imagePart)
        }
        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }
    
    /**
     * 上传用户错误日志到服务器
     *
     * @param logContent 日志（崩溃信息 JSON）
     * @param versionCode 应用版本号
     * @param logLevel 日志级别，如 "error"
     * @return 上传结果
     */
    suspend fun uploadUserErrorLogs(logContent: String, versionCode: String, logLevel: String): String? {
        // The three strings are sent exactly as given; nothing here checks or trims them.
        val params = UploadErrorLogsRequest(
            logContent = logContent,
            versionCode = versionCode,
            logLevel = logLevel
        )
        
        // This logs the request's string form, which includes the full log text.
        AppLogger.debug("okhttp.OkHttpClient", "plainBody:${params}")
        
        val result = requestIO {
            getApiService().uploadUserErrorLogs(params)
        }
        
        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }
    
    /**
     * 检查版本更新
     *
     * @param versionCode 版本号
     * @param versionNumber 版本名称
     * @param adId 广告配置id
     * @param platform 平台，如 "android"
     * @return 版本更新信息
     */
    suspend fun checkVersionUpdate(versionCode: String, versionNumber: String, adId: Int, platform: String): SystemUpdataData? {
        // adId travels as an Int next to the two string version fields and the platform name.
        val params = VersionUpdateRequest(
            versionCode = versionCode,
            versionNumber = versionNumber,
            platform = platform,
            adId = adId
        )
        
        val result = requestIO {
            getApiService().versionUpdate(params)
        }
        
        // Example: HTTP 200 with body code 200 and no data returns null here. HTTP 200 with body
        // code 500, or any answer carrying data, goes on to checkResponse.
        return handleResult(result).let { response ->
            val body = response.body()
            // A successful answer without data means there is no newer version; it is returned as
            // null instead of being treated as an empty response.
            if (response.code() == 200 && body != null && body.code == 200 && body.data == null) {
                null
            } else {
                checkResponse(response.code(), response.message(), body)
            }
        }
    }
    
    /**
     * 忽略版本更新
     *
     * @param tksyVersionUpdateSubChannelId 版本更新子渠道ID
     * @return 操作结果
     */
    suspend fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String): Boolean? {
        // userId is read from App.userInfo at the moment of the call, not passed in by the caller.
        val params = CloseVersionUpdateRequest(
            tksyVersionUpdateSubChannelId = tksyVersionUpdateSubChannelId,
            userId = App.userInfo.id
        )
        
        val result = requestIO {
            getApiService().closeVersionUpdate(params)
        }
        
        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 添加VIP
     *
     * @param memberType 会员类型
     * @return VIP添加结果
     */
    suspend fun addAiVip(memberType: String): OpenVIPData? {
        // The member type string goes into the request unchanged.
        val vipRequest = VipAddRequest(
            memberType = memberType
        )

        // The request's string form is logged at debug level before it is sent.
        AppLogger.debug("okhttp.OkHttpClient", "plainBody:${vipRequest}")

        val result = requestIO {
            getApiService().aiVipAdd(vipRequest)
        }

        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 获取会员等级配置
     *
     * @return 会员等级配置信息
     */
    suspend fun aiVipGradeList(): VIPConfigData? {
        // Takes no parameters and stores nothing; the grade list comes straight from
        // checkResponse.
        val result = requestIO {
            getApiService().aiVipGradeList()
        }
        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 报告标签点击
     *
     * @param tagId 标签id
     * @return 报告结果
     */
    suspend fun tagReportClick(tagId: String): Boolean? {
        // Only the tag id is sent; the result just reports whether the server accepted the click.
        val tagReportClickRequest = TagReportClickRequest(
            tagId = tagId
        )

        AppLogger.debug("okhttp.OkHttpClient", "plainBody:${tagReportClickRequest}")

        val result = requestIO {
            getApiService().tagReportClick(tagReportClickRequest)
        }

        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 获取解锁配置，并保存到AppDataManager
     *
     * @return 解锁配置信息
     */
    suspend fun fetchUnlockConfigs(): List<UnlockConfigGetAllData>? {
        val result = requestIO {
            getApiService().unlockConfigGetAll()
        }
        return handleResult(result).let { response ->
            response.body().also {
                // A non-null list is stored even when it is empty. A null body or null data skips
                // the setter and leaves the earlier unlock config in place.
                it?.data?.let { data -> AppDataManager.setUnlockConfigData(data) }
            }
            // The body is read again here, so checkResponse gets the whole body rather than the
            // list stored above.
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 获取横幅配置列表
     *
     * @return 横幅配置信息列表
     */
    suspend fun bannerList(bannerPosition: String? = "mine"): List<BannerConfigData>? {
        // With no argument the position "mine" is requested; a caller who passes null explicitly
        // has null handed to the service as it is.
        val result = requestIO {
            getApiService().bannerList(bannerPosition)
        }

        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 获取礼物配置列表
     *
     * @return 礼物配置信息
     */
    suspend fun giftConfigList(): GiftConfigData? {
        // The gift config is returned to the caller and not saved anywhere.
        val result = requestIO {
            getApiService().giftConfigList()
        }

        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 提交用户反馈：三项反馈内容都以纯文本发送，不上传文件。
     */
    suspend fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String): Boolean? {
        // All three answers are required non-null strings, but empty strings pass through
        // unchecked.
        val uploadFeedbackRequest = SubmitFeedbackRequest(
            aiTask = aiTask,
            interactiveScene = interactiveScene,
            chatCelebrity = chatCelebrity
        )

        AppLogger.debug("okhttp.OkHttpClient", "plainBody:${uploadFeedbackRequest}")

        val result = requestIO {
            getApiService().submitUserFeedback(uploadFeedbackRequest)
        }

        return handleResult(result).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * 关闭APP
     */
    suspend fun closeApp(): String? {
        // The usage record opened by openApp is closed; with none recorded (null), the server closes
        // every open record of the user.
        val closeAppRequest = CloseAppRequest(AppDataManager.openAppRecordId)
        // The request is logged at info level, unlike the debug logging in the other methods.
        AppLogger.info("okhttp.OkHttpClient", "plainBody:${closeAppRequest}")
        val result = requestIO {
            // This log sits inside the requestIO block, so it appears only when the block really
            // runs the call; the next log is written after requestIO returns.
            AppLogger.info("TAG", "退出应用12")
            getApiService().closeApp(closeAppRequest)
        }
        AppLogger.info("TAG", "退出应用13")
        return handleResult(result).let { response ->
            AppLogger.info("TAG", "退出应用5:${response.body()}")
            checkResponse(response.code(), response.message(), response.body())
        }
    }
}
