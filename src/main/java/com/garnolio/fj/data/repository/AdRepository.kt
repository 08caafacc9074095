package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.api.AdApiService
import com.garnolio.fj.data.api.AdInfoRequest
import com.garnolio.fj.data.api.AddMemberCountRequest
import com.garnolio.fj.data.api.SyncAdRecordRequest
import com.garnolio.fj.data.api.config.RetrofitConfig

import adparams.AdEcpmInfo

/**
 * 广告相关的网络请求仓库
 *
 * 负责广告信息的加载、广告记录同步和会员次数上报
 */
class AdRepository : BaseRepository() {

    /**
     * The service is built on first use, not when the repository is constructed.
     */
    private val service: AdApiService by lazy { RetrofitConfig.createService(AdApiService::class.java) }

    /**
     * 同步广告记录
     * @param providerArg 广告参数
     * @param adId 广告 ID
     * @param positionId 广告位 ID
     * @param requestId 广告请求 ID
     * @param totalNum 累计展示次数
     * @param isClick 是否为点击事件
     * @param sspInfo 广告平台返回的扩展信息
     */
    suspend fun syncAdRecord(
        providerArg: AdEcpmInfo,
        adId: String,
        positionId: String,
        requestId: String,
        totalNum: Int,
        isClick: Boolean,
        sspInfo: String
    ): String {
        // When adData is absent the limit falls back to 0, so any non-negative totalNum is
        // reported as over the limit. With a limit of 5, a totalNum of 5 gives "1" and 4 gives
        // "0".
        val numberOfAds = AppDataManager.adData?.numberOfAds ?: 0
        // 累计次数达到广告上限时为 "1"
        val overLimit = if (totalNum >= numberOfAds) "1" else "0"
        // Arguments are positional and almost all are strings, so they must follow the parameter
        // order of SyncAdRecordRequest. A swapped pair still compiles but sends values in the
        // wrong fields.
        val requestBody = SyncAdRecordRequest(
            providerArg.adSource.toString(),
            adId,
            providerArg.userNumber,
            providerArg.sspNumber.toString(),
            providerArg.upNumber,
            positionId,
            providerArg.showNumber.toString(),
            requestId,
            providerArg.productNumber.toString(),
            sspInfo,
            isClick.toString(),
            totalNum.toString(),
            overLimit
        )
        val response = handleResult(requestIO { service.syncAdRecord(requestBody) })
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
        // Arguments are positional and must follow the parameter order of AdInfoRequest. The two
        // empty strings hold their places in that order, so removing one shifts every later field.
        val requestBody = AdInfoRequest(
            providerArg.productNumber.toString(),
            providerArg.positionId,
            providerArg.userNumber,
            providerArg.adPlatform,
            providerArg.adId.toString(),
            providerArg.integrationId.toString(),
            providerArg.totalNum.toString(),
            providerArg.dayNum.toString(),
            providerArg.showNumber.toString(),
            providerArg.serverTimestamp.toString(),
            providerArg.adTimestamp.toString(),
            providerArg.upNumber.toString(),
            deviceId,
            providerArg.adSource.toString(),
            providerArg.adRequestId.toString(),
            providerArg.openId.toString(),
            "",
            "",
            providerArg.uuid.toString(),
            providerArg.imsi.toString(),
            providerArg.imei.toString(),
            key,
            version,
            providerArg.pageNum.toString()
        )
        val response = handleResult(requestIO { service.loadAdInfo(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
