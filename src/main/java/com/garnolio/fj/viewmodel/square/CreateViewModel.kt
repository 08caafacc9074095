/*
 * Runs the creation and multi-scene chat requests, one repository call per public method, and
 * publishes each outcome in its own LiveData for the screen to observe. Each method hands a block
 * to the inherited launchRequest, together with an error handler. The block stores the repository
 * result in one field. Every method sends failures to the shared errorState, so observers must
 * read that single stream to learn which action failed. The class links no call to another and
 * enforces no call order, so any sequencing is up to the observing screen.
 */
package com.garnolio.fj.viewmodel.square

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.api.BindingsItem
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.CustomRoleCreateData
import com.garnolio.fj.data.model.remote.square.MultiSceneCreateData
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData
import com.garnolio.fj.data.model.remote.square.StoryDetailData
import com.garnolio.fj.data.model.remote.square.StoryEnterData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SceneRepository
import com.garnolio.fj.data.repository.SquareRepository
import com.garnolio.fj.data.repository.SystemRepository
import java.io.File

/**
 * 创作 ViewModel
 * 管理自定义角色创建、多场景聊天相关数据
 */
class CreateViewModel : BaseViewModel() {

    /**
     * Each repository is created on first use and then reused for the life of this ViewModel, so
     * screens that only upload images never build the others.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    /** 自定义角色解锁结果 */
    val customRoleUnlockResult = MutableLiveData<Boolean>()

    /** 自定义角色创建结果 */
    val customRoleCreateResult = MutableLiveData<CustomRoleCreateData?>()

    /** 自定义角色列表结果 */
    val customRoleList = MutableLiveData<List<CustomRoleCreateData>?>()

    /** 上传图片 URL */
    val uploadedImageUrl = MutableLiveData<String?>()

    /** AI 详情列表（亲密度列表） */
    val aiDetailsList = MutableLiveData<MutableList<AIDetailsData>>()

    /** 多场景创建入群结果 */
    val multiSceneCreateResult = MutableLiveData<MultiSceneCreateData>()

    /** 多场景聊天室数据 */
    val storyChatRoom = MutableLiveData<StoryChatRoomData?>()

    /** 多场景详情数据 */
    val storyDetail = MutableLiveData<StoryDetailData>()

    /** 进入多场景聊天群数据 */
    val storyEnter = MutableLiveData<StoryEnterData>()

    /** 多场景选择角色结果 */
    val storySelectRolesResult = MutableLiveData<Boolean>()

    /** 多场景创建入群解锁结果 */
    val multiSceneUnlockCreateResult = MutableLiveData<Boolean>()

    /** 多场景进入群聊解锁结果 */
    val multiSceneUnlockEnterResult = MutableLiveData<Boolean>()

    /** 行为添加结果 */
    val behaviorResult = MutableLiveData<String>()

    /**
     * 解锁自定义角色
     * @param groupId 群聊ID
     */
    fun unlockCustomRole(groupId: String) {
        // The block sets the result with value, which LiveData accepts only on the main thread.
        // This holds for every method below, so the block must run on the main thread.
        launchRequest(
            block = { customRoleUnlockResult.value = squareRepository.unlockCustomRole(groupId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 创建自定义角色
     * @param bgImgUrl 背景图URL
     * @param roleName 角色名
     * @param gender 性别
     * @param roleSetting 角色设定
     * @param openingLine 开场白
     */
    fun createCustomRole(bgImgUrl: String, roleName: String, gender: Int, roleSetting: String, openingLine: String) {
        // The image URL is passed through unchanged, so a caller wanting an uploaded picture must
        // first get it from uploadedImageUrl.
        launchRequest(
            block = { customRoleCreateResult.value = squareRepository.createCustomRole(bgImgUrl, roleName, gender, roleSetting, openingLine) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 进入多场景聊天群
     * @param storyId 多场景ID
     */
    fun enterStory(storyId: String) {
        // A later call replaces the earlier StoryEnterData in storyEnter, so observers see only
        // the latest entry.
        launchRequest(
            block = { storyEnter.value = squareRepository.enterStory(storyId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 多场景选择角色
     * @param storyId 多场景ID
     * @param selectedRoleIds 已选择的角色ID列表
     * @param bindings 绑定列表
     * @param groupId 群聊ID
     */
    fun selectStoryRoles(storyId: String, selectedRoleIds: List<String>, bindings: List<BindingsItem>, groupId: String) {
        // The role IDs and bindings are sent in one request; the Boolean reply lands in
        // storySelectRolesResult.
        launchRequest(
            block = { storySelectRolesResult.value = squareRepository.selectStoryRoles(storyId, selectedRoleIds, bindings, groupId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 解锁进入群聊
     * @param groupId 群聊ID
     */
    fun unlockMultiSceneEnter(groupId: String) {
        // The request goes to the repository's unlockMultiSceneEnter2. unlockMultiScene also comes
        // through here, so both entry points report to multiSceneUnlockEnterResult.
        launchRequest(
            block = { multiSceneUnlockEnterResult.value = squareRepository.unlockMultiSceneEnter2(groupId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * CreateSceneActivity: unlocks entering the new scene after the rewarded ad; same as
     * [unlockMultiSceneEnter].
     */
    fun unlockMultiScene(groupId: String) = unlockMultiSceneEnter(groupId)

    /**
     * 获取自定义角色列表
     */
    fun loadCustomRoleList() {
        // The list may be null, matching the nullable type of customRoleList.
        launchRequest(
            block = { customRoleList.value = squareRepository.fetchCustomRoleList() },
            onError = { errorState.value = it }
        )
    }

    /**
     * 上传图片
     * @param file 上传文件
     */
    fun uploadImage(file: File) {
        // The file is handed over as is. The returned string, possibly null, is published for a
        // later createCustomRole call to use as its background URL.
        launchRequest(
            block = { uploadedImageUrl.value = systemRepository.uploadImage(file) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 创建多场景聊天群
     * @param sceneDesc 场景描述
     * @param aiIds AI角色ID列表
     */
    fun createMultiScene(sceneDesc: String, aiIds: List<String>) {
        // aiIds is sent in the given order. A duplicate or empty list is not checked here, so the
        // repository receives it as passed.
        launchRequest(
            block = { multiSceneCreateResult.value = squareRepository.createMultiScene(sceneDesc, aiIds) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 获取亲密度列表
     * @param celebrity 名人
     * @param gender 性别
     */
    fun loadIntimacyList(celebrity: String, gender: Int?) {
        // toMutableList copies the returned list, so observers may edit aiDetailsList without
        // touching the repository's list. If the fetch returns null, the safe call skips the copy
        // and null is published despite the non-null element type.
        launchRequest(
            block = { aiDetailsList.value = sceneRepository.fetchIntimacyList(celebrity, gender)?.toMutableList() },
            onError = { errorState.value = it }
        )
    }

    /**
     * 解锁多场景创建入群
     * @param groupId 群聊ID
     */
    fun unlockMultiSceneCreate(groupId: String) {
        // This unlock reports separately from the enter unlock, so create and enter flows can
        // observe their own outcome.
        launchRequest(
            block = { multiSceneUnlockCreateResult.value = squareRepository.unlockMultiSceneCreate(groupId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 获取多场景详情
     * @param storyId 多场景ID
     */
    fun loadStoryDetail(storyId: String) {
        // The fetched detail replaces any previous value in storyDetail.
        launchRequest(
            block = { storyDetail.value = squareRepository.fetchStoryDetail(storyId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * 添加用户行为
     */
    fun addBehavior(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // All nine arguments are passed through in the same order as the repository's parameters.
        // Swapping two String arguments compiles without error, so the order must match.
        launchRequest(
            block = {
                behaviorResult.value = behaviorRepository.addBehavior(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                    contentName, contentDetail, referer, behaviorDetail
                )
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 获取多场景聊天室数据
     * @param roomId 聊天室ID
     */
    fun loadStoryChatRoom(roomId: String) {
        // A null chat room is a valid result here, because storyChatRoom holds a nullable type.
        launchRequest(
            block = { storyChatRoom.value = squareRepository.fetchStoryChatRoom(roomId) },
            onError = { errorState.value = it }
        )
    }
}
