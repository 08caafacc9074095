package com.garnolio.fj.data.api

import com.garnolio.fj.common.base.BaseResponse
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
import com.garnolio.fj.data.model.remote.ranking.IntimacyData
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
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 内容相关接口
 * 说明：
 * - 请求/响应包装：BaseResponse<T>
 */
interface ContentApiService {

    // aiAdConfig/ranking
    @POST("content/aiAdConfig/ranking")
    suspend fun ranking(
        @Body body: RankingRequest
    ): Response<BaseResponse<IntimacyRankingData>>

    // aiAdConfig/page
    @POST("content/aiAdConfig/page")
    suspend fun contentAiAdConfigPage(
        @Body body: AiAdConfigPageRequest
    ): Response<BaseResponse<AIConfigData>>

    // aiAdConfig/celebrityHall
    @POST("content/aiAdConfig/celebrityHall")
    suspend fun celebrityHall(
        @Body body: CelebrityHallRequest
    ): Response<BaseResponse<HallOfFameData>>

    // aiRanking/detail（排行榜详情）
    @POST("content/aiRanking/detail")
    suspend fun aiRankingDetail(
        @Body body: RankingDetailRequest
    ): Response<BaseResponse<IntimacyRankingData>>

    // guide/hobbyTags
    @POST("content/guide/hobbyTags")
    suspend fun guideHobbyTags(): Response<BaseResponse<List<GuideHobbyTagsData>>>

    // guide/submit
    @POST("content/guide/submit")
    suspend fun guideSubmit(
        @Body body: GuideSubmitRequest
    ): Response<BaseResponse<UserLoveData>>

    // recommend/all
    @POST("content/recommend/all")
    suspend fun recommendAll(
        @Body body: RecommendAllRequest
    ): Response<BaseResponse<RolePageListData>>

    // recommend/featured
    @POST("content/recommend/featured")
    suspend fun recommendFeatured(
        @Body body: RecommendFeaturedRequest
    ): Response<BaseResponse<List<RoleListData>>>

    // character/detail
    @POST("content/character/detail")
    suspend fun characterDetail(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<CharacterDetailData>>

    // aiAdUnlockDetail/add
    @POST("content/aiAdUnlockDetail/add")
    suspend fun contentAiAdUnlockDetailAdd(
        @Body body: UnlockDetailAddRequest
    ): Response<BaseResponse<Boolean>>

    // aiAdUnlockDetail/isUnlocked
    @POST("content/aiAdUnlockDetail/isUnlocked")
    suspend fun contentAiAdUnlockDetailIsUnlocked(
        @Body body: IsUnlockedRequest
    ): Response<BaseResponse<Boolean>>

    // moments/get
    @POST("content/moments/get")
    suspend fun momentsGet(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<MomentsGetData>>
    // moments/unlock
    @POST("content/moments/unlock")
    suspend fun momentsUnlock(
        @Body body: DressChangeUnlockRequest
    ): Response<BaseResponse<Boolean>>

    // privateAlbum/list
    @POST("content/privateAlbum/list")
    suspend fun privateAlbumList(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<List<AlbumListData>>>
    //privateAlbum/unlock
    @POST("content/privateAlbum/unlock")
    suspend fun privateAlbumUnlock(
        @Body body: PrivateAlbumUnlockRequest
    ): Response<BaseResponse<Boolean>>

    //chatMode/get
    @POST("content/chatMode/get")
    suspend fun chatModeGet(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<ChatModeUnlockData>>

    // chatMode/unlock
    @POST("content/chatMode/unlock")
    suspend fun chatModeUnlock(
        @Body body: ChatModeUnlockRequest
    ): Response<BaseResponse<ChatModeUnlockData>>

    // chatMode/save
    @POST("content/chatMode/save")
    suspend fun chatModeSave(
        @Body body: ChatModeUnlockRequest
    ): Response<BaseResponse<ChatModeUnlockData>>

    //identity/get
    @POST("content/identity/get")
    suspend fun identityGet(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<IdentitySaveData>>

    //identity/unlockBgPersona
    @POST("content/identity/unlockBgPersona")
    suspend fun identityUnlockBgPersona(
        @Body body: UnlockRoleRelationRequest
    ): Response<BaseResponse<IdentitySaveData>>

    //identity/save
    @POST("content/identity/save")
    suspend fun identitySave(
        @Body body: IdentitySaveRequest
    ): Response<BaseResponse<IdentitySaveData>>

    // identity/unlockRoleRelation
    @POST("content/identity/unlockRoleRelation")
    suspend fun identityUnlockRoleRelation(
        @Body body: UnlockRoleRelationRequest
    ): Response<BaseResponse<IdentitySaveData>>

    //dressChange/get
    @POST("content/dressChange/get")
    suspend fun dressChangeGet(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<DressChangeData>>

    //dressChange/unlock
    @POST("content/dressChange/unlock")
    suspend fun dressChangeUnlock(
        @Body body: DressChangeUnlockRequest
    ): Response<BaseResponse<Boolean>>

    //dressChange/save
    @POST("content/dressChange/save")
    suspend fun dressChangeSave(
        @Body body: DressChangeSaveRequest
    ): Response<BaseResponse<Boolean>>
    //会员/订阅相关
    @POST("content/member/member-package/list")
    suspend fun memberPackageList(
        @Query("packageCode") packageCode: String? = null
    ): Response<BaseResponse<List<MemberPackageData>>>
    /**
     * Subscribes the user to a member package. Unlike the neighbouring package-list and
     * new-user-gift calls, which pass their values as query parameters, this call sends its input
     * as a request body. That body type, MemberSubscribeRequest, is imported from the member model
     * package rather than defined beside the other request classes in this api package, so its
     * fields should be changed there. The result is unwrapped as MemberSubscribeData, but only
     * after the caller has checked that both the HTTP Response and the BaseResponse wrapper report
     * success.
     */
    @POST("content/member/subscribe")
    suspend fun memberSubscribe(
        @Body body: MemberSubscribeRequest
    ): Response<BaseResponse<MemberSubscribeData>>
    // 查询是否领取过该会员新人礼
    @POST("content/member/gift-new-user/purchase-status")
    suspend fun giftNewUserPurchaseStatus(
        @Query("memberPackageId") memberPackageId: Long
    ): Response<BaseResponse<GiftNewUserPurchaseData>>
    // 发起支付 V3
    @POST("content/member/initiationOfPaymentsV3")
    suspend fun initiationOfPaymentsV3(
        @Body body: InitiationOfPaymentsV3Request
    ): Response<BaseResponse<PaymentV3Data>>
   // 查询支付结果
    @POST("content/member/queryPaymentResult")
    suspend fun queryPaymentResult(
        @Body body: QueryPatmentRequest
    ): Response<BaseResponse<String>>

    // 获取支付入口
    @POST("content/member/getPaymentMethodV3")
    suspend fun getPaymentMethodV3(): Response<BaseResponse<List<PayEntranceMethodData>>>

    // myRole/list
    @POST("content/myRole/list")
    suspend fun myRoleList(): Response<BaseResponse<List<MyRoleListData>>>

    // intimacy/boostByAd
    @POST("content/intimacy/boostByAd")
    suspend fun intimacyBoostByAd(
        @Body body: DressChangeUnlockRequest
    ): Response<BaseResponse<IntimacyBoostByAdData>>

    //harem后宫
    @POST("content/harem/checkJoin")
    suspend fun haremCheckJoin(
        @Body body: CharacterDetailRequest
    ): Response<BaseResponse<HaremCheckJoinData>>
    // harem/sleepList
    @POST("content/harem/sleepList")
    suspend fun haremSleepList(): Response<BaseResponse<List<HaremSleepListData>>>
    // harem/sleepUnlock
    @POST("content/harem/sleepUnlock")
    suspend fun haremSleepUnlock(
        @Body body: DressChangeUnlockRequest
    ): Response<BaseResponse<HaremSleepUnlockData>>

    // harem/expand
    @POST("content/harem/expand")
    suspend fun haremExpand(
        @Body body: HaremExpandRequest
    ): Response<BaseResponse<HaremExpandData>>

    // harem/overview
    @POST("content/harem/overview")
    suspend fun haremOverview(): Response<BaseResponse<HaremExpandData>>

    // harem/join
    @POST("content/harem/join")
    suspend fun haremJoin(
        @Body body: DressChangeUnlockRequest
    ): Response<BaseResponse<String>>

}
