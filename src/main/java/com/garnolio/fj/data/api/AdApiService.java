/*
 * Retrofit declarations for ad calls, written in the compiled form of Kotlin suspend functions:
 * the trailing Continuation stands for suspension, and the Object return carries the suspended
 * result. Each call POSTs its request object as the body. Wrapping BaseResponse in
 * retrofit2.Response hands non-2xx replies back to the caller instead of throwing.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdApiService {
    @POST("content/aiVip/addMemberCount")
    @NotNull
    Object addMemberCount(@Body @NotNull AddMemberCountRequest addMemberCountRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    @POST("AD/adInfo")
    @NotNull
    Object loadAdInfo(@Body @NotNull AdInfoRequest adInfoRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<String>>> continuation);

    @POST("AD/syncAdRecord")
    @NotNull
    Object syncAdRecord(@Body @NotNull SyncAdRecordRequest syncAdRecordRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<String>>> continuation);
}
