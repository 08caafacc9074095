/*
 * Holds the main screen's LiveData and starts each server call that feeds it: user info, version
 * updates, member packages, behavior and feedback reports, and the referral task flow. Every
 * public action hands a block to launchRequest from BaseViewModel, which writes the result into
 * one LiveData field, and routes failures to errorState through onError. Repositories are created
 * lazily and kept for the life of the ViewModel. The image upload path chains a size check, a
 * per-file credential and an upload before it posts any result. The wrappers at the end forward to
 * these actions.
 */
package com.garnolio.fj.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.AdLogger
import com.garnolio.fj.common.utils.QiniuImageUploader
import com.garnolio.fj.data.model.remote.SystemUpdataData
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskClaimData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskStateData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskSubmissionData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskUploadCredentialData
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.user.UserInfoData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.CpaRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository
import java.io.File
import java.io.IOException

/**
 * 系统相关操作的ViewModel
 */
class MainViewModel : BaseViewModel() {
    /**
     * Each repository is built on first use, so an action that is never called never creates its
     * repository.
     */
    private val systemRepository: SystemRepository by lazy { SystemRepository() }

    private val userRepository: UserRepository by lazy { UserRepository() }

    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }

    private val contentRepository: ContentRepository by lazy { ContentRepository() }

    /**
     * cpaRepository is public while the other repositories are private, so outside code can call
     * it directly without going through these LiveData fields.
     */
    val cpaRepository: CpaRepository by lazy { CpaRepository() }

    /**
     * closeAppResult, userInfo and tipMessage are typed nullable, so their observers must handle a
     * posted null. versionUpdate is typed non-null because MainActivity hands each value straight
     * to the update dialog.
     */
    val versionUpdate = MutableLiveData<SystemUpdataData>()
    val closeAppResult = MutableLiveData<String?>()
    val userInfo = MutableLiveData<UserInfoData?>()
    val tipMessage = MutableLiveData<String?>()
    /**
     * behaviorResult gets whatever addBehavior returns; nothing here reads it back.
     */
    val behaviorResult = MutableLiveData<String>()
    /**
     * feedbackResult is set only by submitUserFeedback.
     */
    val feedbackResult = MutableLiveData<Boolean>()
    /**
     * versionUpdateClosed is typed nullable, so its observers must handle a posted null.
     */
    val versionUpdateClosed = MutableLiveData<Boolean?>()
    /**
     * Each loadMemberPackages call replaces the whole list rather than appending to it.
     */
    val memberPackages = MutableLiveData<List<MemberPackageData>>()

    // 任务系统相关
    val initialTaskState = MutableLiveData<ReferralTaskStateData>() // 初始化任务
    /**
     * popupTaskState is filled by onPopupOpened and by the fetchUserInfoOnPopup wrapper;
     * initialTaskState, taskState and adCompletionState each have their own action.
     */
    val popupTaskState = MutableLiveData<ReferralTaskStateData>() // 弹窗任务
    val claimResult = MutableLiveData<ReferralTaskClaimData>() // 任务领取结果
    val taskState = MutableLiveData<ReferralTaskStateData>()
    val adCompletionState = MutableLiveData<ReferralTaskStateData>()
    val referralConfig = MutableLiveData<ReferralAppConfigData>()
    val submissionResult = MutableLiveData<ReferralTaskSubmissionData>()
    val uploadCredentialResult = MutableLiveData<ReferralTaskUploadCredentialData>()
    /**
     * uploadedImageUrls holds one entry per uploaded file, in the order the files were given.
     */
    val uploadedImageUrls = MutableLiveData<List<String>>()

    /**
     * The three strings go to the repository unchanged, and its result replaces feedbackResult.
     */
    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        // Each block assigns .value, which LiveData allows only on the main thread, so
        // launchRequest must resume these blocks there.
        launchRequest(
            block = {
                feedbackResult.value =
                    systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * All nine strings pass through in the same order to BehaviorRepository.addBehavior;
     * reportBehavior forwards to this method.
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
            block = {
                behaviorResult.value =
                    behaviorRepository.addBehavior(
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
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * The reply goes to versionUpdate, and a failure goes to errorState instead.
     */
    fun checkVersionUpdate(
        versionCode: String, versionName: String, adId: Int, platform: String
    ) {
        launchRequest(
            block = {
                versionUpdate.value = systemRepository.checkVersionUpdate(
                    versionCode,
                    versionName,
                    adId,
                    platform
                )
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * packageCode defaults to null, and that null reaches getMemberPackageList unchanged.
     */
    fun loadMemberPackages(packageCode: String? = null) {
        launchRequest(
            block = {
                memberPackages.value = contentRepository.getMemberPackageList(packageCode)
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * This only forwards the repository's state; the ViewModel keeps no popup flag of its own.
     */
    fun onPopupOpened() {
        launchRequest(
            block = {
                popupTaskState.value = cpaRepository.notifyPopupOpened()
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * A null reply is still posted to userInfo, whose type allows it.
     */
    fun findUserInfo() {
        launchRequest(
            block = {
                userInfo.value = userRepository.findUserInfo()
            },
            onError = {
                errorState.value = it
            }
        )
    }

    //任务点领取
    fun claimTask(taskCode: String) {
        // The same taskCode may be claimed repeatedly; each reply overwrites claimResult.
        launchRequest(
            block = {
                claimResult.value = cpaRepository.claimTask(taskCode)
            },
            onError = {
                errorState.value = it
            }
        )
    }

    // 获取任务配置
    fun fetchReferralConfig() {
        // The config is fetched again on every call; nothing here caches it.
        launchRequest(
            block = {
                referralConfig.value = cpaRepository.fetchReferralConfig()
            },
            onError = {
                errorState.value = it
            }
        )
    }

    // 查询单的任务状态
    fun fetchTaskState() {
        // This writes taskState, which is separate from the popup, initial and ad-completion
        // states.
        launchRequest(
            block = {
                taskState.value = cpaRepository.fetchTaskState()
            },
            onError = {
                errorState.value = it
            }
        )
    }


    /**
     * Files are handled one by one in list order, and the URLs are posted once, at the end. If any
     * step throws, for example on the second of three files, the first file is already uploaded,
     * the rest are skipped, and uploadedImageUrls is not updated; only errorState receives the
     * error.
     */
    fun uploadImages(taskCode: String, files: List<File>) {
        launchRequest(
            block = {
                val collected = mutableListOf<String>()
                files.forEach { file ->
                    QiniuImageUploader.validateFileSize(file)
                    // The MIME type comes from the file name, not from the file's contents.
                    val mimeType = QiniuImageUploader.guessMimeFromName(file)
                    // Each file gets its own credential, built from its guessed MIME type and its
                    // byte length. This path does not post to uploadCredentialResult.
                    // A missing credential fails the same way as an unusable one.
                    val credential = cpaRepository.issueCredential(taskCode, mimeType, file.length())
                        ?: throw IOException("上传凭证无效")
                    // Each upload must finish before the next file's credential is requested.
                    val uploadResponse = QiniuImageUploader.uploadFile(file, credential)
                    // A URL is added only after its upload returns, so the list order matches the
                    // order of files.
                    collected += uploadResponse
                }
                uploadedImageUrls.value = collected
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * The eventId goes to the server as given; reportRewardComplete forwards to this method.
     */
    fun completeAd(eventId: String) {
        launchRequest(
            block = {
                adCompletionState.value = cpaRepository.completeAd(eventId)
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * uploadImages treats this repository call's result as nullable, so observers of
     * uploadCredentialResult can receive null.
     */
    fun issueCredential(taskCode: String, contentType: String, fileSizeBytes: Long) {
        launchRequest(
            block = {
                uploadCredentialResult.value = cpaRepository.issueCredential(taskCode, contentType, fileSizeBytes)
            },
            onError = {
                errorState.value = it
            }
        )
    }


    /**
     * The log line is written before the request, so it appears even when closeApp fails.
     */
    fun closeApp() {
        launchRequest(
            block = {
                AdLogger.log("TAG", "退出应用3")
                closeAppResult.value = systemRepository.closeApp()
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * The sub-channel id passes through unchanged; reportUpdateClose forwards to this method.
     */
    fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String) {
        launchRequest(
            block = {
                versionUpdateClosed.value =
                    systemRepository.closeVersionUpdate(tksyVersionUpdateSubChannelId)
            },
            onError = {
                errorState.value = it
            }
        )
    }

    // 任务点首次触发，初始化任务
    fun initializeTasks() {
        // Every call sends the request again; nothing here stops a second initialization.
        launchRequest(
            block = {
                initialTaskState.value = cpaRepository.initializeTasks()
            },
            onError = {
                errorState.value = it
            }
        )
    }

    //任务点提交
    fun submitTask(
        taskCode: String,
        platformCode: String? = null,
        evidenceImageUrls: List<String>? = null,
        contentUrl: String? = null,
        selectedTierCode: String? = null
    ) {
        // Optional arguments default to null and are passed as null, so the repository decides
        // which fields fit the task type.
        launchRequest(
            block = {
                submissionResult.value = cpaRepository.submitTask(
                    taskCode,
                    platformCode,
                    evidenceImageUrls,
                    contentUrl,
                    selectedTierCode
                )
            },
            onError = {
                errorState.value = it
            }
        )
    }

    // ---- Names MainActivity and its dialog callbacks call ----

    /** The new-task popup was opened (MainActivity.requestNewTask); the state goes to popupTaskState. */
    fun fetchUserInfoOnPopup() = onPopupOpened()

    /** NewTaskDialog: the WATCH_AD rewarded ad finished; the new state goes to adCompletionState. */
    fun reportRewardComplete(eventId: String) = completeAd(eventId)

    /** UpdataDialog was closed. */
    fun reportUpdateClose(tksyVersionUpdateSubChannelId: String) = closeVersionUpdate(tksyVersionUpdateSubChannelId)

    /**
     * This is an expression-bodied forward, so the arguments keep their positions exactly as
     * addBehavior declares them.
     */
    fun reportBehavior(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) = addBehavior(
        triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
        contentName, contentDetail, referer, behaviorDetail
    )
}
