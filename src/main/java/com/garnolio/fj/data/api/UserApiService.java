/*
 * Declares the Retrofit POST endpoints for the user's profile, login, coin balance and history,
 * and an intimacy count, each written as a Kotlin suspend function seen from Java. The trailing
 * Continuation receives the result, and the Object return is either that result or the coroutine
 * suspension marker. Every result is a retrofit2 Response, so callers see the HTTP status and, on
 * success, a BaseResponse wrapping the typed payload.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData;
import com.garnolio.fj.data.model.remote.chat.UserInfoDetailsData;
import com.garnolio.fj.data.model.remote.coin.CoinBalanceData;
import com.garnolio.fj.data.model.remote.coin.CoinFlowPageData;
import com.garnolio.fj.data.model.remote.system.LoginValidAndUmidData;
import com.garnolio.fj.data.model.remote.user.LoginData;
import com.garnolio.fj.data.model.remote.user.UserInfoData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApiService {

    @POST("userInfo/detail")
    @NotNull
    Object userInfoDetail(@NotNull Continuation<? super Response<BaseResponse<UserInfoDetailsData>>> c);

    /**
     * These must be called from a coroutine; because the result type is Response, Retrofit resumes
     * with non-2xx responses too instead of throwing for them.
     */
    @POST("content/my/updateAvatar")
    @NotNull
    Object updateAvatar(@Body @NotNull UpdateAvatarRequest body,
            @NotNull Continuation<? super Response<BaseResponse<String>>> c);

    @POST("content/my/updateGender")
    @NotNull
    Object updateGender(@Body @NotNull UpdateGenderRequest body,
            @NotNull Continuation<? super Response<BaseResponse<Boolean>>> c);

    @POST("user/findUserInfo")
    @NotNull
    Object findUserInfo(@Body @NotNull FindUserInfoRequest body,
            @NotNull Continuation<? super Response<BaseResponse<UserInfoData>>> c);

    @POST("user/loginValidAndUmid")
    @NotNull
    Object loginValid(@NotNull Continuation<? super Response<BaseResponse<LoginValidAndUmidData>>> c);

    @POST("login/new/login")
    @NotNull
    Object newLogin(@Body @NotNull NewLoginRequest body,
            @NotNull Continuation<? super Response<BaseResponse<LoginData>>> c);

    @POST("content/coin/balance")
    @NotNull
    Object coinBalance(@NotNull Continuation<? super Response<BaseResponse<CoinBalanceData>>> c);

    @POST("content/coin/flow/page")
    @NotNull
    Object coinFlowPage(@Body @NotNull CoinFlowQueryRequest body,
            @NotNull Continuation<? super Response<BaseResponse<CoinFlowPageData>>> c);

    @POST("content/aiIntimacy/getUndoneCount")
    @NotNull
    Object getUndoneCount(@Body @NotNull GetUndoneCountRequest body,
            @NotNull Continuation<? super Response<BaseResponse<IntimacyAddData>>> c);

    @POST("userInfo/update")
    @NotNull
    Object userInfoUpdate(@Body @NotNull UserInfoUpdateRequest body,
            @NotNull Continuation<? super Response<BaseResponse<Boolean>>> c);
}
