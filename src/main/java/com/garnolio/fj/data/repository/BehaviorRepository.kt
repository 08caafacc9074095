/*
 * Sends user behavior events, ad exposures and ad click statistics to a backend through one
 * Retrofit service. Each method packs its arguments into a request object and logs it. It then
 * runs the call through requestIO and handleResult from the base repository. Finally it passes the
 * HTTP status code, message and body to checkResponse and returns that result. All three methods
 * share one service instance, which is built on first use.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.BehaviorAddRequest
import com.garnolio.fj.data.api.BehaviorApiService
import com.garnolio.fj.data.api.ClickStatRequest
import com.garnolio.fj.data.api.ExposureDetailRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import retrofit2.Response

class BehaviorRepository : BaseRepository() {

  /**
   * Built lazily, so RetrofitConfig is not touched until the first request; Kotlin's default lazy
   * is synchronized, so concurrent first calls share one instance.
   */
  val apiService: BehaviorApiService by lazy {
    RetrofitConfig.createService(BehaviorApiService::class.java)
  }

  /**
   * 添加用户行为
   */
  suspend fun addBehavior(
    triggerPoint: String,
    behaviorModule: String,
    behaviorType: String,
    behaviorTarget: String,
    behaviorTargetType: String,
    contentName: String,
    contentDetail: String,
    referer: String,
    behaviorDetail: String
  ): String {
    val request = BehaviorAddRequest(
      triggerPoint = triggerPoint,
      behaviorModule = behaviorModule,
      behaviorType = behaviorType,
      behaviorTarget = behaviorTarget,
      behaviorTargetType = behaviorTargetType,
      contentName = contentName,
      contentDetail = contentDetail,
      referer = referer,
      behaviorDetail = behaviorDetail
    )
    // The tag is the OkHttp client's logger name, so this request text lands beside the network
    // logs.
    AppLogger.log("okhttp.OkHttpClient", "plainBody:$request")
    val response: Response<BaseResponse<String>> =
      handleResult(requestIO { apiService.behaviorAdd(request) })
    // Retrofit's body() is null for non-2xx replies, so in that case checkResponse gets null
    // together with the code and message.
    return checkResponse(response.code(), response.message(), response.body())
  }

  /**
   * 添加广告曝光
   */
  suspend fun addExposureDetail(
    aiAdConfigId: String,
    exposureType: String
  ): Boolean {
    val request = ExposureDetailRequest(aiAdConfigId = aiAdConfigId, exposureType = exposureType)
    AppLogger.log("okhttp.OkHttpClient", "plainBody:$request")
    val response: Response<BaseResponse<Boolean>> =
      handleResult(requestIO { apiService.contentAiAdExposureDetailAdd(request) })
    // Follows the same flow as addBehavior, but the body is typed as Boolean.
    return checkResponse(response.code(), response.message(), response.body())
  }

  /**
   * 添加广告点击统计
   */
  suspend fun addClickStat(
    aiAdConfigId: String,
    type: String
  ): Boolean {
    val request = ClickStatRequest(aiAdConfigId = aiAdConfigId, type = type)
    AppLogger.log("okhttp.OkHttpClient", "plainBody:$request")
    val response: Response<BaseResponse<Boolean>> =
      handleResult(requestIO { apiService.contentAiAdClickStatAdd(request) })
    // Same flow as addExposureDetail, with a separate endpoint and request type.
    return checkResponse(response.code(), response.message(), response.body())
  }
}
