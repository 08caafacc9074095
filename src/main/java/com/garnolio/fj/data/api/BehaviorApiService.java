/*
 * Retrofit suspend-style calls that report user behaviour and ad statistics; each one POSTs its
 * request object as the body.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BehaviorApiService {
    /**
     * Answers with a String payload, while the two ad-statistic calls answer with a Boolean.
     */
    @POST("behavior/add")
    @NotNull
    Object behaviorAdd(@Body @NotNull BehaviorAddRequest behaviorAddRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<String>>> continuation);

    /**
     * Click records and exposure records go to separate endpoints, each with its own request type.
     */
    @POST("content/aiAdClickStat/add")
    @NotNull
    Object contentAiAdClickStatAdd(@Body @NotNull ClickStatRequest clickStatRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    @POST("content/aiAdExposureDetail/add")
    @NotNull
    Object contentAiAdExposureDetailAdd(@Body @NotNull ExposureDetailRequest exposureDetailRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);
}
