/*
 * Wraps the app's ad endpoints behind suspend methods, each of which builds a request object,
 * sends it through the lazily created service, and returns the result of checkResponse. Every
 * method follows the same order: it builds the request, runs the call inside requestIO, and passes
 * the outcome through handleResult. Only then does it hand the code, message and body to
 * checkResponse. Nullable AdEcpmInfo fields are sent as empty strings. syncAdRecord also reads the
 * shared AppDataManager.adData to derive its over-limit flag.
 */
package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.AdApiService
import com.garnolio.fj.data.api.AdInfoRequest
import com.garnolio.fj.data.api.AddMemberCountRequest
import com.garnolio.fj.data.api.SyncAdRecordRequest
import com.garnolio.fj.data.api.config.RetrofitConfig

import adinfo.AdEcpmInfo

/**
 * 广告相关的网络请求仓库
 *
 * 负责广告信息的加载、广告记录同步和会员次数上报
 */
class AdRepository : BaseRepository() {

    /**
     * Kotlin's default lazy builds the service on the first call of any method and reuses that one
     * instance afterwards.
     */
    private val service: AdApiService by lazy { RetrofitConfig.createService(AdApiService::class.java) }

    /**
     * 同步广告记录（AD/syncAdRecord）
     * @param providerArg 广告事件信息
     * @param groupId 广告组 ID：同一次广告流程的各事件共用
     * @param adBehavior 广告行为（AdBehavior.type）
     * @param packageName 应用包名
     * @param totalNum 累计次数（前置广告序号或广告位置）
     * @param isPreAd 是否为前置广告/预加载
     * @param triggerPoint 触发点（AdTrigger.value）
     * @return 服务端结果，激励广告关闭且奖励有效时为 "true"
     */
    suspend fun syncAdRecord(
        providerArg: AdEcpmInfo,
        groupId: String,
        adBehavior: String,
        packageName: String,
        totalNum: Int,
        isPreAd: Boolean,
        triggerPoint: String
    ): String {
        // When adData or numberOfAds is null the limit falls to 0, so any non-negative totalNum is
        // reported as over the limit. With a limit of 5, totalNum 4 gives "0" and totalNum 5 gives
        // "1".
        val numberOfAds = AppDataManager.adData?.numberOfAds ?: 0
        // 累计次数达到广告上限时为 "1"
        val overLimit = if (totalNum >= numberOfAds) "1" else "0"
        // The arguments are positional, so their order must match SyncAdRecordRequest's
        // constructor. The boolean and the count are sent as strings.
        val requestBody = SyncAdRecordRequest(
            providerArg.adType.orEmpty(),
            groupId,
            providerArg.networkId.orEmpty(),
            providerArg.uniqueId.orEmpty(),
            providerArg.requestId.orEmpty(),
            adBehavior,
            providerArg.ecpm.orEmpty(),
            packageName,
            providerArg.placementId.orEmpty(),
            triggerPoint,
            isPreAd.toString(),
            totalNum.toString(),
            overLimit
        )
        val response = handleResult(requestIO { service.syncAdRecord(requestBody) })
        // This same checkResponse call yields a String here and a Boolean in addMemberCount,
        // matching each method's declared return type.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 增加会员次数
     * @param deviceId 设备 ID
     */
    suspend fun addMemberCount(deviceId: String): Boolean {
        val requestBody = AddMemberCountRequest(deviceId)
        val response = handleResult(requestIO { service.addMemberCount(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 加载广告信息
     * @param deviceId 设备 ID
     * @param key 应用 key
     * @param version 应用版本号
     * @param providerArg 广告参数
     * @return 广告数据字符串
     */
    suspend fun loadAdInfo(
        deviceId: String,
        key: String,
        version: String,
        providerArg: AdEcpmInfo
    ): String {
        // The arguments are positional. The two slots after scene are always sent empty, and
        // isHeaderBidding is sent as its string form.
        val requestBody = AdInfoRequest(
            providerArg.placementId.orEmpty(),
            providerArg.networkPlacementId.orEmpty(),
            providerArg.networkId.orEmpty(),
            providerArg.networkName.orEmpty(),
            providerArg.groupId.orEmpty(),
            providerArg.abFlag.orEmpty(),
            providerArg.loadPriority.orEmpty(),
            providerArg.playPriority.orEmpty(),
            providerArg.ecpm.orEmpty(),
            providerArg.currency.orEmpty(),
            providerArg.isHeaderBidding.toString(),
            providerArg.requestId.orEmpty(),
            deviceId,
            providerArg.adType.orEmpty(),
            providerArg.networkAdType.orEmpty(),
            providerArg.scene.orEmpty(),
            "",
            "",
            providerArg.bidType.orEmpty(),
            providerArg.adSourceIndex.orEmpty(),
            providerArg.channelObject.orEmpty(),
            key,
            version,
            providerArg.uniqueId.orEmpty()
        )
        val response = handleResult(requestIO { service.loadAdInfo(requestBody) })
        // The returned string comes straight from checkResponse applied to the loadAdInfo
        // response.
        return checkResponse(response.code(), response.message(), response.body())
    }
}
