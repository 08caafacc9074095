/*
 * Declares the Retrofit endpoints for VIP plans, intimacy and unlock settings, gifts, banners,
 * version checks, feedback, error logs, app open and close events, tag clicks and image upload.
 * Each call is a suspend function that returns a Response wrapping a BaseResponse, so callers
 * check the HTTP status on Response before reading the payload inside BaseResponse. Paths are
 * relative and resolve against the base URL that the Retrofit instance is built with.
 */
package com.garnolio.fj.data.api

import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.data.model.remote.SystemUpdataData
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.chat.OpenVIPData
import com.garnolio.fj.data.model.remote.chat.VIPConfigData
import com.garnolio.fj.data.model.remote.system.AllConfigData
import com.garnolio.fj.data.model.remote.system.BannerConfigData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.system.SystemInfoData
import com.garnolio.fj.data.model.remote.system.UnlockConfigGetAllData
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Because results are wrapped in Response, a non-2xx status returns normally instead of throwing,
 * while network failures still throw from the suspend call.
 */
interface SystemApiService {
    @POST("content/aiVip/add")
    suspend fun aiVipAdd(@Body request: VipAddRequest): Response<BaseResponse<OpenVIPData>>

    @POST("content/aiVip/gradeList")
    suspend fun aiVipGradeList(): Response<BaseResponse<VIPConfigData>>

    @POST("content/aiIntimacy/getAiIntimacy")
    suspend fun getAiIntimacy(): Response<BaseResponse<IntimacyConfigData>>

    @POST("system/getAllConfiguration")
    suspend fun getAllConfiguration(
    ): Response<BaseResponse<AllConfigData>>

    @POST("content/unlock/config/getAll")
    suspend fun unlockConfigGetAll(): Response<BaseResponse<List<UnlockConfigGetAllData>>>

    @GET("giftConfig/list")
    suspend fun giftConfigList(): Response<BaseResponse<GiftConfigData>>

    @POST("system/loadingInitialSystemInfo")
    suspend fun loadingInitialSystemInfo(
        @Body request: LoadingInitialSystemInfoRequest
    ): Response<BaseResponse<SystemInfoData>>

    /**
     * A null bannerPosition leaves the query parameter out entirely, so the default call sends no
     * bannerPosition at all.
     */
    @GET("content/banner/list")
    suspend fun bannerList(
        @Query("bannerPosition") bannerPosition: String? = null
    ): Response<BaseResponse<List<BannerConfigData>>>

    @POST("system/versionUpdate")
    suspend fun versionUpdate(
        @Body request: VersionUpdateRequest
    ): Response<BaseResponse<SystemUpdataData>>

    @POST("system/closeVersionUpdate")
    suspend fun closeVersionUpdate(
        @Body request: CloseVersionUpdateRequest
    ): Response<BaseResponse<Boolean>>

    @POST("system/submitUserFeedback")
    suspend fun submitUserFeedback(
        @Body request: SubmitFeedbackRequest
    ): Response<BaseResponse<Boolean>>

    @POST("system/uploadUserErrorLogs")
    suspend fun uploadUserErrorLogs(
        @Body request: UploadErrorLogsRequest
    ): Response<BaseResponse<String>>

    /**
     * Sends a POST with no body, so unlike closeApp it carries no request data.
     */
    @POST("system/openApp")
    suspend fun openApp(): Response<BaseResponse<String>>

    @POST("system/closeApp")
    suspend fun closeApp(
        @Body request: CloseAppRequest
    ): Response<BaseResponse<String>>

    @POST("content/tag/reportClick")
    suspend fun tagReportClick(
        @Body request: TagReportClickRequest
    ): Response<BaseResponse<Boolean>>

    /**
     * The Part annotation has no name, so the MultipartBody.Part passed in must carry its own
     * form-data name and content type.
     */
    @Multipart
    @POST("content/upload/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): Response<BaseResponse<String>>

}
