/*
 * Retrofit suspend-style calls for the plaza: custom roles, multi-person scenes and stories,
 * covering create permissions, creation, unlocking, listing and entering. Every method is a POST
 * marked @Streaming. Since none returns a raw ResponseBody, Retrofit still runs each body through
 * the converter into BaseResponse. Methods without a @Body parameter send a POST with no request
 * body.
 */
package com.garnolio.fj.data.api;

import com.garnolio.fj.common.base.BaseResponse;
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData;
import com.garnolio.fj.data.model.remote.square.CustomRoleCreateData;
import com.garnolio.fj.data.model.remote.square.MultiSceneCreateData;
import com.garnolio.fj.data.model.remote.square.MultiSceneCreatePermissionData;
import com.garnolio.fj.data.model.remote.square.MultiSceneListData;
import com.garnolio.fj.data.model.remote.square.MultiSceneMyCustomData;
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData;
import com.garnolio.fj.data.model.remote.square.PlazaTagOptionsData;
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData;
import com.garnolio.fj.data.model.remote.square.StoryDetailData;
import com.garnolio.fj.data.model.remote.square.StoryEnterData;
import com.garnolio.fj.data.model.remote.square.StoryListData;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

public interface SquareApiService {
    /**
     * A POST without a body that pairs with customRoleCreate, though nothing here requires calling
     * it first.
     */
    @POST("content/customRole/createPermission")
    @Streaming
    @NotNull
    Object customCreatePermission(@NotNull Continuation<? super retrofit2.Response<BaseResponse<CustomCreatePermissionData>>> continuation);

    /**
     * Answers with the created role as CustomRoleCreateData.
     */
    @POST("content/customRole/create")
    @Streaming
    @NotNull
    Object customRoleCreate(@Body @NotNull CustomRoleCreateRequest customRoleCreateRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<CustomRoleCreateData>>> continuation);

    /**
     * A POST without a body that lists roles using the same CustomRoleCreateData type that
     * creation returns.
     */
    @POST("content/customRole/list")
    @Streaming
    @NotNull
    Object customRoleList(@NotNull Continuation<? super retrofit2.Response<BaseResponse<List<CustomRoleCreateData>>>> continuation);

    /**
     * Shares HaremExpandRequest with multiSceneUnlockCreate, so a change to that type affects both
     * endpoints.
     */
    @POST("content/customRole/unlock")
    @Streaming
    @NotNull
    Object customRoleUnlock(@Body @NotNull HaremExpandRequest haremExpandRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    @POST("content/multiScene/create")
    @Streaming
    @NotNull
    Object multiSceneCreate(@Body @NotNull MultiSceneCreateRequest multiSceneCreateRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<MultiSceneCreateData>>> continuation);

    /**
     * A POST without a body; the multi-scene counterpart of customCreatePermission.
     */
    @POST("content/multiScene/createPermission")
    @Streaming
    @NotNull
    Object multiSceneCreatePermission(@NotNull Continuation<? super retrofit2.Response<BaseResponse<MultiSceneCreatePermissionData>>> continuation);

    /**
     * Reuses PlazaPopularityRequest, which it shares with plazaPopularity, but answers with a
     * MultiSceneListData wrapper instead of a list.
     */
    @POST("content/multiScene/list")
    @Streaming
    @NotNull
    Object multiSceneList(@Body @NotNull PlazaPopularityRequest plazaPopularityRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<MultiSceneListData>>> continuation);

    /**
     * A POST without a body that answers with one MultiSceneMyCustomData object.
     */
    @POST("content/multiScene/myCustom")
    @Streaming
    @NotNull
    Object multiSceneMyCustom(@NotNull Continuation<? super retrofit2.Response<BaseResponse<MultiSceneMyCustomData>>> continuation);

    @POST("content/multiScene/unlockCreate")
    @Streaming
    @NotNull
    Object multiSceneUnlockCreate(@Body @NotNull HaremExpandRequest haremExpandRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    /**
     * Despite its name, this method posts to releaseEnterUnlock. The unlockEnter path is reached
     * through multiSceneUnlockEnter2, so choose the method by its path.
     */
    @POST("content/multiScene/releaseEnterUnlock")
    @Streaming
    @NotNull
    Object multiSceneUnlockEnter(@Body @NotNull MultiSceneUnlockEnterRequest multiSceneUnlockEnterRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    /**
     * Takes UnlockBgPersonaRequest, a different request type from the one multiSceneUnlockEnter
     * uses.
     */
    @POST("content/multiScene/unlockEnter")
    @Streaming
    @NotNull
    Object multiSceneUnlockEnter2(@Body @NotNull UnlockBgPersonaRequest unlockBgPersonaRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);

    /**
     * A POST without a body that answers with the same PlazaPopularityData list as
     * plazaPopularity.
     */
    @POST("content/plaza/guessYouLike")
    @Streaming
    @NotNull
    Object plazaGuessYouLike(@NotNull Continuation<? super retrofit2.Response<BaseResponse<List<PlazaPopularityData>>>> continuation);

    @POST("content/plaza/popularity")
    @Streaming
    @NotNull
    Object plazaPopularity(@Body @NotNull PlazaPopularityRequest plazaPopularityRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<List<PlazaPopularityData>>>> continuation);

    /**
     * Answers with a list of tag options selected by PlazaTagOptionsRequest.
     */
    @POST("content/plaza/tagOptions")
    @Streaming
    @NotNull
    Object plazaTagOptions(@Body @NotNull PlazaTagOptionsRequest plazaTagOptionsRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<List<PlazaTagOptionsData>>>> continuation);

    /**
     * Takes its own StoryChatRoomRequest and answers with a single StoryChatRoomData.
     */
    @POST("content/storyChat/room")
    @Streaming
    @NotNull
    Object storyChatRoom(@Body @NotNull StoryChatRoomRequest storyChatRoomRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<StoryChatRoomData>>> continuation);

    /**
     * storyDetail and storyEnter both take StoryEnterRequest but answer with different data types.
     */
    @POST("content/story/detail")
    @Streaming
    @NotNull
    Object storyDetail(@Body @NotNull StoryEnterRequest storyEnterRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<StoryDetailData>>> continuation);

    @POST("content/story/enter")
    @Streaming
    @NotNull
    Object storyEnter(@Body @NotNull StoryEnterRequest storyEnterRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<StoryEnterData>>> continuation);

    /**
     * Returns a list directly rather than a wrapper object.
     */
    @POST("content/story/list")
    @Streaming
    @NotNull
    Object storyList(@Body @NotNull StoryListRequest storyListRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<List<StoryListData>>>> continuation);

    /**
     * Answers only with a Boolean flag.
     */
    @POST("content/story/selectRoles")
    @Streaming
    @NotNull
    Object storySelectRoles(@Body @NotNull StorySelectRolesRequest storySelectRolesRequest, @NotNull Continuation<? super retrofit2.Response<BaseResponse<Boolean>>> continuation);
}
