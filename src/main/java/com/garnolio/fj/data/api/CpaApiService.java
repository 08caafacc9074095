/*
 * Retrofit suspend-style calls for referral tasks: reading the app config and task state,
 * initialising tasks, recording popup opens and ad completions, claiming and submitting tasks,
 * issuing upload credentials and triggering a gift popup. Four of the calls answer with the whole
 * ReferralTaskStateData, so their callers receive task state without a separate taskState request.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData;
import com.garnolio.fj.data.model.remote.cpa.ReferralGiftPopupTriggerData;
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskClaimData;
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskStateData;
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskSubmissionData;
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskUploadCredentialData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CpaApiService {
    /**
     * Reports an ad completion and answers with the task state rather than a bare flag.
     */
    @POST("content/referral/task/ad-completion")
    @NotNull
    Object adCompletion(@Body @NotNull ReferralAdCompletionRequest referralAdCompletionRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskStateData>>> continuation);

    /**
     * Claiming and submission each have their own request type and result type.
     */
    @POST("content/referral/task/claim")
    @NotNull
    Object claimTask(@Body @NotNull ReferralTaskClaimRequest referralTaskClaimRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskClaimData>>> continuation);

    @POST("content/referral/gift-popup/trigger")
    @NotNull
    Object giftPopupTrigger(@Body @NotNull ReferralGiftPopupTriggerRequest referralGiftPopupTriggerRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralGiftPopupTriggerData>>> continuation);

    /**
     * Sends a POST with no request body.
     */
    @POST("content/referral/task/initialize")
    @NotNull
    Object initializeTasks(@NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskStateData>>> continuation);

    @POST("content/referral/task/upload/credential")
    @NotNull
    Object issueCredential(@Body @NotNull ReferralTaskUploadCredentialRequest referralTaskUploadCredentialRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskUploadCredentialData>>> continuation);

    /**
     * Also a POST without a body, and it answers with task state.
     */
    @POST("content/referral/popup/open")
    @NotNull
    Object popupOpened(@NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskStateData>>> continuation);

    /**
     * One of the two GET calls; neither takes parameters.
     */
    @GET("content/referral/config")
    @NotNull
    Object referralConfig(@NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralAppConfigData>>> continuation);

    @POST("content/referral/task/submission")
    @NotNull
    Object submitTask(@Body @NotNull ReferralTaskSubmissionRequest referralTaskSubmissionRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskSubmissionData>>> continuation);

    @GET("content/referral/task/state")
    @NotNull
    Object taskState(@NotNull Continuation<? super retrofit2.Response<BaseResponse<ReferralTaskStateData>>> continuation);
}
