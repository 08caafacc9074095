/*
 * Retrofit suspend-style POST calls for the scene list and for an intimacy-based AI list. Each
 * sends its request object as the body and returns the HTTP response wrapping BaseResponse.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;
import com.garnolio.fj.data.model.remote.chat.AIDetailsData;
import com.garnolio.fj.data.model.remote.scene.SceneListData;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SceneApiService {
    @POST("content/aiScene/list")
    @NotNull
    Object aiSceneList(@Body @NotNull SceneListRequest sceneListRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<SceneListData>>> continuation);

    /**
     * Answers with a list of AIDetailsData rather than a wrapper object.
     */
    @POST("content/aiAdConfig/intimacy/list")
    @NotNull
    Object intimacyList(@Body @NotNull IntimacyListRequest intimacyListRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<List<AIDetailsData>>>> continuation);
}
