/*
 * Fetches and updates the current user's profile data: avatar, nickname, roles, coin balance,
 * banners, custom-role permission, uploaded images and behavior records. Each public method starts
 * one launchRequest from BaseViewModel. Its success block writes the repository's return value
 * into a single LiveData field. Its failure lambda copies the message into the shared errorState.
 * The methods do not depend on each other, so they can be called in any order, and each one
 * touches only its own field plus errorState.
 */
package com.garnolio.fj.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.model.remote.coin.CoinBalanceData
import com.garnolio.fj.data.model.remote.square.CustomCreatePermissionData
import com.garnolio.fj.data.model.remote.system.BannerConfigData
import com.garnolio.fj.data.model.remote.user.MyRoleListData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SquareRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository
import java.io.File

class MineViewModel : BaseViewModel() {
    /**
     * These Lazy holders must be declared above the delegated properties below. Property
     * initializers run top to bottom, so a later declaration would still be null when the delegate
     * is captured. Each repository is constructed only on its first use.
     */
    private val behaviorRepositoryLazy = lazy { BehaviorRepository() }
    private val userRepositoryLazy = lazy { UserRepository() }
    private val contentRepositoryLazy = lazy { ContentRepository() }
    private val systemRepositoryLazy = lazy { SystemRepository() }
    private val squareRepositoryLazy = lazy { SquareRepository() }
    
    /**
     * Typed as nullable, so a null result from findUserInfo is stored as null rather than leaving
     * the previous value in place.
     */
    val userInfo = MutableLiveData<UserInfoData?>()
    val myRoleList = MutableLiveData<List<MyRoleListData>?>()
    val behaviorResult = MutableLiveData<String>()
    val userInfoUpdateSuccess = MutableLiveData<Boolean>()
    /**
     * The updateAvatar parameter has the same name as this field, which is why that method writes
     * it through this@MineViewModel.
     */
    val avatarUrl = MutableLiveData<String?>()
    val uploadedImageUrl = MutableLiveData<String?>()
    val bannerList = MutableLiveData<List<BannerConfigData>>()
    val customCreatePermission = MutableLiveData<CustomCreatePermissionData?>()
    val customRoleUnlocked = MutableLiveData<Boolean>()
    val coinBalance = MutableLiveData<CoinBalanceData?>()

    private val userRepository by userRepositoryLazy
    private val behaviorRepository by behaviorRepositoryLazy
    private val contentRepository by contentRepositoryLazy
    private val systemRepository by systemRepositoryLazy
    private val squareRepository by squareRepositoryLazy

    /**
     * Publishes whatever URL the repository returns. If the request fails, avatarUrl keeps its old
     * value and only errorState changes.
     */
    fun updateAvatar(avatarUrl: String) {
        launchRequest(
            { this@MineViewModel.avatarUrl.value = userRepository.updateAvatar(avatarUrl) },
            { message -> errorState.value = message }
        )
    }

    /**
     * Calling with no argument requests the "mine" position. Passing null explicitly forwards null
     * instead of the default.
     */
    fun loadBannerList(bannerPosition: String? = "mine") {
        launchRequest(
            { bannerList.value = systemRepository.bannerList(bannerPosition) },
            { message -> errorState.value = message }
        )
    }

    /**
     * Only stores the returned URL in uploadedImageUrl and does not call updateAvatar.
     */
    fun uploadImage(file: File) {
        launchRequest(
            { uploadedImageUrl.value = systemRepository.uploadImage(file) },
            { message -> errorState.value = message }
        )
    }

    fun loadCustomCreatePermission() {
        launchRequest(
            { customCreatePermission.value = squareRepository.fetchCustomCreatePermission() },
            { message -> errorState.value = message }
        )
    }

    /**
     * The repository's Boolean is stored as is, so a false result reaches customRoleUnlocked
     * rather than errorState.
     */
    fun unlockCustomRole(groupId: String) {
        launchRequest(
            { customRoleUnlocked.value = squareRepository.unlockCustomRole(groupId) },
            { message -> errorState.value = message }
        )
    }

    fun loadCoinBalance() {
        launchRequest(
            { coinBalance.value = userRepository.fetchCoinBalance() },
            { message -> errorState.value = message }
        )
    }

    fun findUserInfo() {
        launchRequest(
            { userInfo.value = userRepository.findUserInfo() },
            { message -> errorState.value = message }
        )
    }

    /**
     * All nine strings are forwarded positionally, in declaration order, so their order must match
     * BehaviorRepository.addBehavior.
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
        launchRequest(
            {
                behaviorResult.value = behaviorRepository.addBehavior(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                )
            },
            { message -> errorState.value = message }
        )
    }

    /**
     * The nickname may be null and is forwarded unchanged.
     */
    fun updateUserInfo(userNickname: String?) {
        launchRequest(
            { userInfoUpdateSuccess.value = userRepository.updateUserInfo(userNickname) },
            { message -> errorState.value = message }
        )
    }

    /**
     * Replaces myRoleList with the latest list, which may be null.
     */
    fun loadMyRoleList() {
        launchRequest(
            { myRoleList.value = contentRepository.getMyRoleList() },
            { message -> errorState.value = message }
        )
    }
}
