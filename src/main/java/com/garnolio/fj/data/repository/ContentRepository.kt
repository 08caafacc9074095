package com.garnolio.fj.data.repository

import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.common.base.BaseResponse
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.AppVersionUtil
import com.garnolio.fj.data.api.AiAdConfigPageRequest
import com.garnolio.fj.data.api.CelebrityHallRequest
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.ChatModeUnlockRequest
import com.garnolio.fj.data.api.ContentApiService
import com.garnolio.fj.data.api.DressChangeSaveRequest
import com.garnolio.fj.data.api.DressChangeUnlockRequest
import com.garnolio.fj.data.api.GuideSubmitRequest
import com.garnolio.fj.data.api.HaremExpandRequest
import com.garnolio.fj.data.api.IdentitySaveRequest
import com.garnolio.fj.data.api.InitiationOfPaymentsV3Request
import com.garnolio.fj.data.api.IsUnlockedRequest
import com.garnolio.fj.data.api.PrivateAlbumUnlockRequest
import com.garnolio.fj.data.api.QueryPatmentRequest
import com.garnolio.fj.data.api.RankingDetailRequest
import com.garnolio.fj.data.api.RankingRequest
import com.garnolio.fj.data.api.RecommendAllRequest
import com.garnolio.fj.data.api.RecommendFeaturedRequest
import com.garnolio.fj.data.api.UnlockDetailAddRequest
import com.garnolio.fj.data.api.UnlockRoleRelationRequest
import com.garnolio.fj.data.api.config.RetrofitConfig
import com.garnolio.fj.data.model.remote.PaymentMethodV3Data
import com.garnolio.fj.data.model.remote.PaymentV3Data
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.DressChangeData
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.harem.HaremSleepListData
import com.garnolio.fj.data.model.remote.harem.HaremSleepUnlockData
import com.garnolio.fj.data.model.remote.member.GiftNewUserPurchaseData
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeData
import com.garnolio.fj.data.model.remote.member.MemberSubscribeRequest
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.data.model.remote.ranking.HallOfFameData
import com.garnolio.fj.data.model.remote.ranking.IntimacyRankingData
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.role.GuideHobbyTagsData
import com.garnolio.fj.data.model.remote.role.MomentsGetData
import com.garnolio.fj.data.model.remote.role.UserLoveData
import com.garnolio.fj.data.model.remote.user.AIConfigData
import com.garnolio.fj.data.model.remote.user.MyRoleListData
import com.garnolio.fj.data.model.remote.user.RoleListData
import com.garnolio.fj.data.model.remote.user.RolePageListData
import retrofit2.Response

/**
 * 内容数据仓库 - 内容相关的网络请求
 *
 * Every call follows the same path: build the request, run it through requestIO and handleResult,
 * then return whatever checkResponse gives back for the status code, message and body. checkResponse
 * throws ApiException for an HTTP error, an empty body, a business code other than 200 or null data,
 * so a call that returns has a value.
 */
class ContentRepository : BaseRepository() {

    /**
     * 内容接口服务，首次使用时创建
     * Kotlin's lazy builds the service once, on first access, and is synchronized by default, so
     * concurrent callers share one instance.
     */
    private val apiService: ContentApiService by lazy {
        RetrofitConfig.createService(ContentApiService::class.java)
    }

    // ---------------- 亲密度 / 解锁 / 图库 / 换装 ----------------

    suspend fun boostIntimacyByAd(aiId: String, groupId: String): IntimacyBoostByAdData {
        // A non-numeric or empty id is sent as 0 rather than failing here, so the server receives
        // id 0 for input like "abc".
        val request = DressChangeUnlockRequest(aiId.toIntOrNull() ?: 0, groupId)
        val response = handleResult(requestIO { apiService.intimacyBoostByAd(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun addContentAiAdUnlockDetail(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ): Boolean {
        val request = UnlockDetailAddRequest(aiAdConfigId, unlockType, groupId, unlockScene)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")

        val response = handleResult(requestIO { apiService.contentAiAdUnlockDetailAdd(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun getPrivateAlbumList(aiId: String): List<AlbumListData> {
        // Same rule: an aiId that is not a valid Int, such as "12a" or "", becomes 0 in the
        // request.
        val request = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val response = handleResult(requestIO { apiService.privateAlbumList(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    suspend fun saveDressChange(aiId: String, bgUrl: String): Boolean {
        // aiId falls back to 0 when it does not parse as an Int, while bgUrl is passed through as
        // text.
        val request = DressChangeSaveRequest(aiId.toIntOrNull() ?: 0, bgUrl)
        val response = handleResult(requestIO { apiService.dressChangeSave(request) })
        return checkResponse(
            response.code(),
            response.message(),
            response.body()
        )
    }

    // ---------------- 聊天模式 / 后宫 / 名人堂 ----------------

    /**
     * 保存聊天模式
     */
    suspend fun saveChatMode(aiId: Int, chatMode: Int): ChatModeUnlockData {
        // The middle field (groupId) is always sent as an empty string; only aiId and chatMode come
        // from the caller.
        val requestBody = ChatModeUnlockRequest(aiId, "", chatMode)
        val response = handleResult(
            requestIO {
                apiService.chatModeSave(requestBody)
            }
        )
        // checkResponse gets the HTTP code, message and body and produces the result.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 检查是否已加入后宫，无法解析的 id 按 0 处理
     */
    suspend fun checkHaremJoin(aiId: String): HaremCheckJoinData {
        val requestBody = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val response = handleResult(
            requestIO {
                apiService.haremCheckJoin(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取名人堂数据
     */
    suspend fun fetchCelebrityHall(current: Int, size: Int, gender: Int, aiName: String): HallOfFameData {
        val requestBody = CelebrityHallRequest(current, size, gender, aiName)
        // Logs the whole request object at debug level under the OkHttp client tag, so it appears
        // next to the HTTP log lines.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(
            requestIO {
                apiService.celebrityHall(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 加入后宫
     */
    suspend fun joinHarem(aiId: String, groupId: String): String {
        // An aiId that is not a number, or is too big for an Int, is sent as 0 rather than
        // rejected, the same as in checkHaremJoin.
        val requestBody = DressChangeUnlockRequest(aiId.toIntOrNull() ?: 0, groupId)
        val response = handleResult(
            requestIO {
                apiService.haremJoin(requestBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ---------------- 支付方式 / 身份 / 朋友圈 / 精选 ----------------

    suspend fun fetchPaymentMethods(): List<PaymentMethodV3Data> {
        val response: Response<BaseResponse<List<PayEntranceMethodData>>> = handleResult(requestIO {
            apiService.getPaymentMethodV3()
        })
        // Each entrance is copied into PaymentMethodV3Data field by field, in positional order. A
        // field added to either class is not carried over until it is listed here.
        return checkResponse(response.code(), response.message(), response.body())
            .map { entrance ->
                PaymentMethodV3Data(
                    entrance.entranceCode,
                    entrance.entranceName,
                    entrance.entranceIcon,
                    entrance.sortOrder,
                    entrance.payPlatform,
                    entrance.payScene,
                    entrance.selected,
                    entrance.title,
                    entrance.icon,
                    entrance.accountType,
                    entrance.type,
                )
            }
            .toMutableList()
    }

    /** 解锁人设背景 */
    suspend fun unlockIdentityPersona(aiId: String, groupId: String): IdentitySaveData {
        // An aiId that is not a valid Int (empty, non-numeric or outside Int range) is sent as 0
        // rather than failing. For example, "12" becomes 12 and "abc" becomes 0.
        val requestBody = UnlockRoleRelationRequest(
            aiId.toIntOrNull() ?: 0,
            groupId,
        )
        val response: Response<BaseResponse<IdentitySaveData>> = handleResult(requestIO {
            apiService.identityUnlockBgPersona(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 解锁朋友圈 */
    suspend fun unlockMoments(aiId: String, groupId: String): Boolean {
        // Same conversion as unlockIdentityPersona: an aiId that cannot be parsed goes out as 0.
        val requestBody = DressChangeUnlockRequest(
            aiId.toIntOrNull() ?: 0,
            groupId,
        )
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            apiService.momentsUnlock(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun fetchFeaturedRoles(gender: Int): List<RoleListData> {
        val requestBody = RecommendFeaturedRequest(gender)
        // Logs the request body before it is sent, under the OkHttp client's tag.
        AppLogger.debug("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response: Response<BaseResponse<List<RoleListData>>> = handleResult(requestIO {
            apiService.recommendFeatured(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ---------------- 排行 / 引导 / 聊天模式解锁 / 侍寝列表 ----------------

    /**
     * 获取AI排行榜详情
     */
    suspend fun fetchAiRankingDetail(aiId: String, gender: Int): IntimacyRankingData {
        val request = RankingDetailRequest(aiId, gender)
        // The whole request object is written to the log before it is sent.
        AppLogger.log("okhttp.OkHttpClient", "plainBody:" + request)
        val response = handleResult(requestIO { apiService.aiRankingDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 提交引导类
     */
    suspend fun submitGuide(gender: Int?, hobbyTagIds: List<Int>?, personality: String, appearancePref: String, status: String): UserLoveData {
        // Arguments are passed by position, so their order must match the GuideSubmitRequest
        // constructor. gender and the hobby tag id list may each be null.
        val request = GuideSubmitRequest(gender, hobbyTagIds, personality, appearancePref, status)
        val response = handleResult(requestIO { apiService.guideSubmit(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 对聊天功能进行解锁
     */
    suspend fun unlockChatMode(aiId: Int, groupId: String, chatMode: Int): ChatModeUnlockData {
        val request = ChatModeUnlockRequest(aiId, groupId, chatMode)
        val response = handleResult(requestIO { apiService.chatModeUnlock(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取 Harem 休眠列表
     */
    suspend fun loadHaremSleepList(): List<HaremSleepListData> {
        // This call sends no request object or parameters.
        val response = handleResult(requestIO { apiService.haremSleepList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ---------------- 排名 / 支付 / 换装解锁 / 身份保存 ----------------

    suspend fun ranking(aiId: String, gender: Int): IntimacyRankingData {
        val requestBody = RankingRequest(aiId, gender)
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO { apiService.ranking(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 发起支付（content/member/initiationOfPaymentsV3）
     * @param entranceCode 支付入口
     * @param priceId 会员包 id
     * @param purchaseSource 购买来源（如 giftNewUser）
     */
    suspend fun fetchPaymentInfo(
        entranceCode: String,
        priceId: Long,
        purchaseSource: String
    ): PaymentV3Data {
        // A non-numeric user id is sent as deviceUserId 0, not rejected. The version code travels
        // as a string, e.g. 42 becomes "42". No callback URL is sent.
        val request = InitiationOfPaymentsV3Request(
            entranceCode = entranceCode,
            priceId = priceId,
            channelId = App.channel,
            purchaseSource = purchaseSource,
            versionCode = AppVersionUtil.getVersionCode().toString(),
            deviceUserId = App.userInfo.id.toLongOrNull() ?: 0L,
            callbackUrl = ""
        )
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.initiationOfPaymentsV3(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 解锁换装 */
    suspend fun unlockDress(aiId: String, groupId: String): Boolean {
        // An aiId that doesn't parse as Int, such as "abc" or an empty string, is sent as 0
        // instead of raising an error.
        val requestBody = DressChangeUnlockRequest(
            aiId = aiId.toIntOrNull() ?: 0,
            groupId = groupId
        )
        val response = handleResult(requestIO { apiService.dressChangeUnlock(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 保存专属称呼、背景人设和角色关系 */
    suspend fun saveIdentity(
        aiId: String,
        exclusiveName: String,
        bgPersona: String,
        roleRelation: String
    ): IdentitySaveData {
        // As in unlockDress, an unparseable aiId becomes 0.
        val requestBody = IdentitySaveRequest(
            aiId = aiId.toIntOrNull() ?: 0,
            exclusiveName = exclusiveName,
            bgPersona = bgPersona,
            roleRelation = roleRelation
        )
        val response = handleResult(requestIO { apiService.identitySave(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ---------------- 朋友圈 / 聊天模式 / 支付入口 / 身份关系 / 私密图库 ----------------

    /**
     * 请求动态
     *
     * @param aiId 角色 id
     * @return MomentsGetData
     */
    suspend fun fetchMoments(aiId: String): MomentsGetData {
        // An aiId that is not a plain decimal Int, such as "12a", blank, or beyond Int range, is
        // sent as 0 instead of failing here.
        val requestBody = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val result = handleResult(
            requestIO {
                apiService.momentsGet(
                    requestBody
                )
            }
        )
        // Code, message and body are read from the same result.
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 获取聊天模式解锁信息
     *
     * @param aiId 角色 id
     * @return ChatModeUnlockData
     */
    suspend fun fetchChatModeUnlock(aiId: Int): ChatModeUnlockData {
        // The role id is carried in the same request type that the other per-role calls use.
        val requestBody = CharacterDetailRequest(aiId)
        val result = handleResult(
            requestIO {
                apiService.chatModeGet(
                    requestBody
                )
            }
        )
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 获取支付方式列表
     *
     * @return List<PayEntranceMethodData>
     */
    suspend fun fetchPaymentMethods2(): List<PayEntranceMethodData> {
        val result = handleResult(
            requestIO {
                // This call sends no request body.
                apiService.getPaymentMethodV3()
            }
        )
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 解锁角色关系
     *
     * @param aiId 角色 id
     * @param groupId 激励视频的 groupId
     * @return IdentitySaveData
     */
    suspend fun unlockIdentityRelation(aiId: String, groupId: String): IdentitySaveData {
        // The aiId falls back to 0 as in fetchMoments. The groupId stays a string and is not
        // parsed.
        val requestBody = UnlockRoleRelationRequest(
            aiId = aiId.toIntOrNull() ?: 0,
            groupId = groupId
        )
        val result = handleResult(
            requestIO {
                apiService.identityUnlockRoleRelation(
                    requestBody
                )
            }
        )
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 私密图库解锁
     *
     * @param aiId 角色 id
     * @param albumId 私密图库 id
     * @param groupId 激励视频的 groupId（会员为 "0"）
     * @return Boolean
     */
    suspend fun unlockPrivateAlbum(aiId: String, albumId: Int, groupId: String): Boolean {
        // The aiId falls back to 0 when not numeric. The albumId and groupId are passed
        // unchanged.
        val requestBody = PrivateAlbumUnlockRequest(
            aiId = aiId.toIntOrNull() ?: 0,
            albumId = albumId,
            groupId = groupId
        )
        val result = handleResult(
            requestIO {
                apiService.privateAlbumUnlock(
                    requestBody
                )
            }
        )
        return checkResponse(result.code(), result.message(), result.body())
    }

    // ---------------- 推荐 / 引导标签 / 新人礼 / 角色详情 / 换装 ----------------

    /** 推荐聚合数据 */
    suspend fun loadRecommendAll(current: Int, size: Int, gender: Int): RolePageListData {
        val req = RecommendAllRequest(
            current,
            size,
            gender
        )
        // Uses the OkHttp client's log tag so this request object appears beside the network logs.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:$req")
        val response: Response<BaseResponse<RolePageListData>> = handleResult(requestIO {
            apiService.recommendAll(req)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 引导接口 */
    suspend fun loadGuideHobbyTags(): List<GuideHobbyTagsData> {
        val response: Response<BaseResponse<List<GuideHobbyTagsData>>> = handleResult(requestIO {
            apiService.guideHobbyTags()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 是否可领取新用户赠送 */
    suspend fun loadGiftNewUserPurchaseStatus(memberPackageId: Int): GiftNewUserPurchaseData {
        val response: Response<BaseResponse<GiftNewUserPurchaseData>> = handleResult(requestIO {
            apiService.giftNewUserPurchaseStatus(memberPackageId.toLong())
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 角色详情；无法解析为整数的角色 id 按 0 发送 */
    suspend fun loadCharacterDetail(aiId: String): CharacterDetailData {
        // Ids that are not numeric or exceed Int range fall back to 0, so "abc" and "3000000000"
        // both send aiId 0.
        val req = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val response: Response<BaseResponse<CharacterDetailData>> = handleResult(requestIO {
            apiService.characterDetail(req)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 当前选装 */
    suspend fun loadDressChange(aiId: String): DressChangeData {
        // Same id rule as character detail, and the same request type is reused for the outfit
        // lookup.
        val req = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val response: Response<BaseResponse<DressChangeData>> = handleResult(requestIO {
            apiService.dressChangeGet(req)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ---------------- 侍寝解锁 / 身份 / 广告配置 / 我的角色 / 会员包 ----------------

    /**
     * 后宫睡觉解锁
     */
    suspend fun unlockHaremSleep(aiId: String, groupId: String): HaremSleepUnlockData {
        // An aiId that is empty or not numeric is sent as 0 rather than rejected here, so the
        // server receives a request for id 0.
        val requestBody = DressChangeUnlockRequest(
            aiId.toIntOrNull() ?: 0,
            groupId
        )
        val response = handleResult(requestIO {
            apiService.haremSleepUnlock(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取角色身份
     */
    suspend fun getIdentity(aiId: String): IdentitySaveData {
        // Same conversion as the unlock request: a non-numeric aiId becomes 0 and is still sent.
        val requestBody = CharacterDetailRequest(aiId.toIntOrNull() ?: 0)
        val response = handleResult(requestIO {
            apiService.identityGet(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 广告配置
     */
    suspend fun getAiAdConfigPage(
        current: Int,
        size: Int,
        gender: Int,
        type: String
    ): AIConfigData {
        val requestBody = AiAdConfigPageRequest(
            current,
            size,
            gender,
            type
        )
        // The log tag matches OkHttp's own, so this plain request body shows up beside the network
        // logs.
        AppLogger.d("okhttp.OkHttpClient", "plainBody:" + requestBody)
        val response = handleResult(requestIO {
            apiService.contentAiAdConfigPage(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取我的角色列表
     */
    suspend fun getMyRoleList(): List<MyRoleListData> {
        val response = handleResult(requestIO {
            apiService.myRoleList()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取会员包列表
     */
    suspend fun getMemberPackageList(packageCode: String?): List<MemberPackageData> {
        val response = handleResult(requestIO {
            // packageCode may be null and is then left out of the query.
            apiService.memberPackageList(packageCode)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取会员包列表（不按 packageCode 过滤）
     */
    suspend fun fetchMemberPackages(): List<MemberPackageData> = getMemberPackageList(null)

    // ---------------- 后宫概览 / 订阅 / 解锁状态 / 支付结果 / 扩容 ----------------

    /**
     * 后宫概览
     */
    suspend fun fetchHaremOverview(): HaremExpandData {
        val response = handleResult(requestIO {
            apiService.haremOverview()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 开通会员
     */
    suspend fun subscribeMember(request: MemberSubscribeRequest): MemberSubscribeData {
        // Logged before the call, so the request is recorded even when the call fails.
        AppLogger.logger.log("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO {
            apiService.memberSubscribe(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 查询AI是否解锁
     */
    suspend fun isAiAdUnlockDetailUnlocked(aiAdConfigId: String): Boolean {
        val request = IsUnlockedRequest(aiAdConfigId)
        val response = handleResult(requestIO {
            apiService.contentAiAdUnlockDetailIsUnlocked(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 查询支付状态
     */
    suspend fun queryPaymentResult(orderId: String): String {
        val request = QueryPatmentRequest(orderId)
        val response = handleResult(requestIO {
            apiService.queryPaymentResult(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 扩展后宫
     */
    suspend fun expandHarem(groupId: String): HaremExpandData {
        val request = HaremExpandRequest(groupId)
        val response = handleResult(requestIO {
            apiService.haremExpand(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
