/*
 * Hosts the app's main screen: four bottom-navigation tabs, a draggable floating button for the
 * referral tasks, and chains of home promotional dialogs whose closes show interstitials. initData
 * starts the view-model requests (version check, referral config, task init), and initObserver
 * sends each LiveData result to a handler that shows a dialog, toggles the floating button or
 * refreshes the open task dialog. A tap on a task row comes back through the companion's
 * onTaskStateChanged to dispatchTaskState, which by status shows a toast, opens a task page or
 * claims the reward. Claims, submissions and OK results from the task pages all end in
 * fetchTaskState, whose result updates the open dialog and re-runs initializeTasks. The handlers
 * share newTaskDialog, attentionDialog, attachedImageUrls and newTaskCheckPending.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.AppVersionUtil
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.QiniuImageUploader
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.SystemUpdataData
import com.garnolio.fj.data.model.remote.cpa.ReferralAppConfigData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskClaimData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskStateData
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskSubmissionData
import com.garnolio.fj.databinding.ActivityMainBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.ui.dialog.NewTaskAttentionDialog
import com.garnolio.fj.ui.dialog.NewTaskDialog
import com.garnolio.fj.ui.dialog.UpdataDialog
import com.garnolio.fj.ui.dialog.home.FirstUnlockDialog
import com.garnolio.fj.ui.dialog.home.HomeFlickerDialog
import com.garnolio.fj.ui.dialog.home.HomeMaskLayerDialog
import com.garnolio.fj.ui.dialog.home.HomeSceneIntoDialog
import com.garnolio.fj.ui.fragment.harem.HaremFragment
import com.garnolio.fj.ui.fragment.home.HomeFragment
import com.garnolio.fj.ui.fragment.mine.MineFragment
import com.garnolio.fj.ui.fragment.square.SquareFragment
import com.garnolio.fj.viewmodel.MainViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdShowAction
import app.ads.AdManager
import app.ads.IntersTimer
import app.ads.UuidGenerator
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlin.system.exitProcess

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {

    companion object {
        /**
         * Request code for NewTaskEvaluateActivity; onActivityResult refreshes task state when
         * that page returns RESULT_OK.
         */
        const val REQUEST_CODE_EVALUATE = 1002
        /**
         * Request code for NewTaskPublishActivity, handled the same way as REQUEST_CODE_EVALUATE.
         */
        const val REQUEST_CODE_PUBLISH = 1003
        /**
         * Boolean intent extras that open a tab; handleLaunchIntent reads each one and then
         * removes it, so each acts only once.
         */
        const val EXTRA_GO_TO_HAREM = "extra_go_to_harem"
        const val EXTRA_GO_TO_SQUARE = "extra_go_to_square"
        var pendingPayload: String? = null
        var isGiftFlowActive: Boolean = false

        /**
         * Set by the chat page's ranking button before it closes. No tab of this version hosts the
         * ranking (RankingFragment is not attached anywhere), so nothing reads it yet.
         */
        private var jumpToRanking: Boolean = false

        fun setJumpToRanking(jump: Boolean) {
            jumpToRanking = jump
        }

        /**
         * The signed-in user's id, or null before the user info has loaded. The intimacy ranking
         * falls back to it when no role has been picked.
         */
        fun getUserId(): String? = App.userInfo.id.takeIf { it.isNotEmpty() }

        /** The view model of [activity], for the listener and ad-task classes beside this one. */
        fun getMainViewModel(activity: MainActivity): MainViewModel = activity.viewModel

        /** A new-task row was tapped (MainNewTaskListener); its status decides what opens. */
        fun onTaskStateChanged(activity: MainActivity, position: Int, taskStatus: String, dialog: NewTaskDialog) {
            // The dispatcher is private, so outside listener classes reach it only through this
            // entry.
            activity.dispatchTaskState(position, taskStatus, dialog)
        }
    }

    /**
     * Time of the last back press that showed the exit hint. A second press within
     * backExitIntervalMs exits: a press at 10000 ms stores it, and a press at 11500 ms (1500 <
     * 2000) exits, while one at 12500 ms shows the hint again and becomes the new start.
     */
    private var lastBackPressTime: Long = 0L
    private val backExitIntervalMs: Long = 2000L
    private val logTag = "MainActivity"
    /**
     * A random hex token made once per activity instance, not the signed-in user's id (getUserId
     * gives that); both rewarded-ad tasks receive it.
     */
    private val userId: String = UuidGenerator.generateHexToken()
    private var exitHintEnabled: Boolean = true
    /**
     * Lazy, so the app-wide ads view model is fetched only when an ad is first shown from this
     * page.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel() }
    /**
     * Set by switchFragment after each commit to the fragment that is now visible.
     */
    var currentFragment: Fragment? = null
        private set
    /**
     * Menu item id to the fragment switchFragment last showed for that tab.
     */
    private val fragmentCache = mutableMapOf<Int, Fragment>()
    /**
     * The most recent task dialog. requestNewTask checks it to avoid opening a second one, and the
     * state observers update it only while it is showing.
     */
    private var newTaskDialog: NewTaskDialog? = null
    /**
     * Dismissed and cleared by onTaskSubmitted once the follow-official proof has been accepted.
     */
    private var attentionDialog: NewTaskAttentionDialog? = null
    /**
     * Set only in initData. applyTaskState consumes it on the first task state it gets.
     */
    private var newTaskCheckPending: Boolean = false
    /**
     * Remote image URLs the user kept in the attention dialog. They are held here because the
     * upload of new images finishes later, in the uploadedImageUrls observer, and
     * submitFollowOfficial puts them ahead of the new URLs.
     */
    private var attachedImageUrls: List<String> = emptyList()

    var fabSavedX: Float = 0f
    var fabSavedY: Float = 0f
    var fabOffsetX: Float = 0f
    var fabOffsetY: Float = 0f

    override fun getViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun initData() {
        super.initData()
        // Registered against this activity's lifecycle, so the double-press exit applies only
        // while this page is at least started.
        registerBackPressCallback()
        setupWindowInsetsForTopBar()
        // The main page runs the 60 s interstitial timer; App restarts it whenever the app comes
        // back to the foreground.
        App.isIntersTimerEnabled = true
        // Must run before handleLaunchIntent: the tab extras select a menu item, and that reaches
        // switchFragment only through the listener set here, with the home page already added.
        setupBottomNav()
        setupNewTaskDrag()
        handleLaunchIntent()
        // When showFirstEnterGift returns false, the once-a-day task popup is not requested here.
        // The check is deferred until the first task state reaches applyTaskState.
        if (!NewUserGiftManage.showFirstEnterGift(this) { requestNewTask() }) {
            if (shouldShowNewTaskDialog()) {
                newTaskCheckPending = true
            } else {
                // Neither the gift nor the daily task popup shows: the home page shows its
                // promotional dialogs instead.
                showHomeFlickerDialog()
            }
        }
        IntersTimer.start3()
        scheduleDelayedTasks()
        // The ad id from the cached system info, or 0 when the system info or its ad is missing.
        val adid = AppDataManager.systemInfoData?.ad?.id?.toInt() ?: 0
        // The result arrives in the versionUpdate observer and then showUpdateDialog, which does
        // nothing when there is no newer version.
        viewModel.checkVersionUpdate(
            AppVersionUtil.getVersionCode().toString(),
            AppVersionUtil.getVersionName() ?: "",
            adid,
            "android"
        )
        // The config is stored by saveAppConfig. Until it arrives, the attention dialog's links
        // are empty and openExternalLink shows its invalid-link toast.
        viewModel.fetchReferralConfig()
        // The first result reaches applyTaskState through initialTaskState and decides whether the
        // floating task button shows.
        viewModel.initializeTasks()
    }

    override fun initClick() {
        super.initClick()
    }

    fun scheduleDelayedTasks() {
        // The interstitial is preloaded at 200 ms and the rewarded ad at 400 ms, both on the main
        // handler, so the first dialog-close interstitial and the first task ad are ready sooner.
        MainThreadHandler.getHandler().postDelayed({ AdManager.preIntersAd(this) }, 200)
        MainThreadHandler.getHandler().postDelayed({ AdManager.preRewardAd(this) }, 400)
    }

    override fun initObserver() {
        super.initObserver()
        // Each observer is bound to this activity, so results that arrive while it is stopped are
        // delivered when it starts again.
        viewModel.feedbackResult.observe(this) { success -> onFeedbackResult(success) }
        // Filled after viewModel.uploadImages from onConfirmImages. The handler then submits the
        // follow-official task.
        viewModel.uploadedImageUrls.observe(this) { urls ->
            onOfficialImagesChanged(urls)
        }
        viewModel.submissionResult.observe(this) { result -> onTaskSubmitted(result) }
        // Both error streams only close the loading dialog; any message for the user is left to
        // other code.
        viewModel.errorState.observe(this) { message -> dismissLoadingOnError(message) }
        viewModel.apiException.observe(this) { exception -> dismissLoadingOnApiError(exception) }
        viewModel.versionUpdate.observe(this) { data -> showUpdateDialog(data) }
        viewModel.referralConfig.observe(this) { data -> saveAppConfig(data) }
        // Five task-state streams: initialTaskState drives the floating button, popupTaskState
        // opens a new dialog, adCompletionState and taskState refresh the open one, and
        // claimResult reports a claim.
        viewModel.initialTaskState.observe(this) { data -> applyTaskState(data) }
        viewModel.popupTaskState.observe(this) { data -> showNewTaskDialog(data) }
        viewModel.adCompletionState.observe(this) { data -> updateNewTaskDialog(data) }
        viewModel.claimResult.observe(this) { data -> onTaskClaimed(data) }
        viewModel.taskState.observe(this) { data -> refreshNewTaskDialog(data) }
    }

    private fun onFeedbackResult(success: Boolean) {
        if (success) {
            ToastUtil.showTopToast("反馈成功")
        }
    }

    /**
     * Null or empty lists are ignored. Setting the value to null before submitting means that when
     * LiveData hands its latest value to an observer again, it hands over null, so the same upload
     * is not submitted twice.
     */
    private fun onOfficialImagesChanged(urls: List<String>?) {
        if (!urls.isNullOrEmpty()) {
            viewModel.uploadedImageUrls.value = null
            submitFollowOfficial(urls)
        }
    }

    /**
     * Closes the loading dialog that onConfirmImages opened, dismisses the attention dialog, and
     * re-fetches state so the open task dialog shows the task under review.
     */
    private fun onTaskSubmitted(result: ReferralTaskSubmissionData) {
        AppLogger.d(logTag, "submitTaskResult: $result")
        dismissLoadingDialog()
        ToastUtil.showTopToast("提交成功")
        attentionDialog?.dismiss()
        attentionDialog = null
        viewModel.fetchTaskState()
    }

    private fun dismissLoadingOnApiError(exception: ApiException) {
        dismissLoadingDialog()
    }

    private fun dismissLoadingOnError(message: String) {
        dismissLoadingDialog()
    }

    private fun showUpdateDialog(data: SystemUpdataData?) {
        AppLogger.d(logTag, "versionUpdateResult: $data")
        // No data means there is no newer version.
        if (data == null) return
        val updateDialog = UpdataDialog(this, data.updateMsg)
        // The dialog cannot be cancelled, so only its two buttons act on it: see MainUpdateListener
        // (a forced update keeps the dialog, and closing it closes this page).
        updateDialog.setCancelable(false)
        updateDialog.updataClickListener = MainUpdateListener(data, this, updateDialog)
        updateDialog.show()
    }

    /**
     * Kept in AppDataManager because the attention dialog reads the task links from there later.
     */
    private fun saveAppConfig(data: ReferralAppConfigData) {
        AppDataManager.referralAppConfigData = data
    }

    /**
     * The floating button hides only when every task is done, and the red dot shows only while a
     * reward is waiting to be claimed. For example, allTasksCompleted=false with
     * hasNewClaimableTask=true shows both.
     */
    private fun applyTaskState(data: ReferralTaskStateData) {
        if (data.allTasksCompleted) {
            getBinding().newTask.visibility = android.view.View.GONE
        } else {
            getBinding().newTask.visibility = android.view.View.VISIBLE
        }
        if (data.hasNewClaimableTask) {
            getBinding().redDot.visibility = android.view.View.VISIBLE
        } else {
            getBinding().redDot.visibility = android.view.View.GONE
        }
        // The flag is cleared before anything else, so later states (refreshNewTaskDialog re-runs
        // initializeTasks) never reopen the popup. The popup is requested only when tasks remain.
        if (newTaskCheckPending) {
            newTaskCheckPending = false
            if (!data.allTasksCompleted) {
                requestNewTask()
            }
        }
    }

    /**
     * Every time the dialog opens, whatever opened it, the current time is stored.
     * shouldShowNewTaskDialog then returns false for the rest of that calendar day.
     */
    private fun showNewTaskDialog(data: ReferralTaskStateData) {
        val newTaskDialogNew = NewTaskDialog(this, data)
        newTaskDialog = newTaskDialogNew
        newTaskDialogNew.setTipListener(MainNewTaskListener(this, newTaskDialogNew))
        newTaskDialogNew.show()
        SharedPrefsUtils.putLong(this, "key_new_task_dialog_show_time", System.currentTimeMillis())
    }

    /**
     * Only a dialog that is still showing is updated; a dismissed one is left alone.
     */
    private fun updateNewTaskDialog(data: ReferralTaskStateData) {
        newTaskDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.updateTaskState(data)
            }
        }
    }

    /**
     * Statuses that need the user to act open the task's page, PENDING_CLAIM claims the reward,
     * and CLAIMED only explains. Unknown statuses do nothing. The position uses the same 0–3 order
     * as claimTaskByIndex.
     */
    private fun dispatchTaskState(position: Int, taskStatus: String, dialog: NewTaskDialog) {
        when (taskStatus) {
            "CLAIMED" -> showClaimedTaskToast(position)
            "PENDING_REVIEW",
            "IN_PROGRESS",
            "NOT_STARTED",
            "REJECTED",
            "PENDING_REWARD_CONFIG" -> openTaskActivity(position, dialog)
            "PENDING_CLAIM" -> claimTaskByIndex(position)
            else -> {}
        }
    }

    /**
     * Maps a row index to a task code: 0 WATCH_AD, 1 FOLLOW_OFFICIAL, 2 RECOMMEND_COMMENT, 3
     * ORIGINAL_NOTE. Any other index claims nothing.
     */
    fun claimTaskByIndex(position: Int) {
        when (position) {
            0 -> viewModel.claimTask("WATCH_AD")
            1 -> viewModel.claimTask("FOLLOW_OFFICIAL")
            2 -> viewModel.claimTask("RECOMMEND_COMMENT")
            3 -> viewModel.claimTask("ORIGINAL_NOTE")
        }
    }

    /**
     * The toast depends on the task code. The state is re-fetched for every claim, so the dialog
     * and the red dot follow, even for a code with no toast.
     */
    private fun onTaskClaimed(data: ReferralTaskClaimData) {
        when (data.taskCode) {
            "WATCH_AD" -> ToastUtil.showTopToast("奖励领取成功")
            "FOLLOW_OFFICIAL" -> ToastUtil.showTopToast("奖励领取成功")
            "RECOMMEND_COMMENT" -> ToastUtil.showTopToast("奖励领取成功")
            "ORIGINAL_NOTE" -> ToastUtil.showTopToast("奖励已下放，如有疑问可联系客服")
        }
        viewModel.fetchTaskState()
    }

    /**
     * Besides updating the open dialog, this re-runs initializeTasks so the floating button and
     * red dot match the new state. After launch, applyTaskState no longer requests a popup because
     * its pending flag is already cleared.
     */
    private fun refreshNewTaskDialog(data: ReferralTaskStateData) {
        newTaskDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.updateTaskState(data)
            }
        }
        viewModel.initializeTasks()
    }

    /**
     * Row 3 gets its own wording; rows 0 to 2 share one message.
     */
    fun showClaimedTaskToast(position: Int) {
        when (position) {
            0 -> ToastUtil.showTopToast("该任务已完成，奖励已发放")
            1 -> ToastUtil.showTopToast("该任务已完成，奖励已发放")
            2 -> ToastUtil.showTopToast("该任务已完成，奖励已发放")
            3 -> ToastUtil.showTopToast("奖励已下放，如有疑问可联系客服")
        }
    }

    /**
     * Each row opens its own way: 0 plays a rewarded ad, 1 opens the in-page attention dialog, and
     * 2 and 3 start pages for a result. Rows 1 to 3 are prefilled with the images from the last
     * submission, so a rejected task can be resent, and the publish page also gets the rejection
     * reason.
     */
    fun openTaskActivity(position: Int, dialog: NewTaskDialog) {
        when (position) {
            0 -> watchAdForTask(dialog)
            1 -> showNewTaskAttentionDialog(
                getEvidenceImageUrls(dialog, "FOLLOW_OFFICIAL"),
                getEvidencePreviewUrls(dialog, "FOLLOW_OFFICIAL")
            )
            2 -> {
                val intent = Intent(this, NewTaskEvaluateActivity::class.java)
                    .putStringArrayListExtra(
                        "extra_evidence_images",
                        ArrayList(getEvidenceImageUrls(dialog, "RECOMMEND_COMMENT"))
                    )
                    .putStringArrayListExtra(
                        "extra_evidence_preview_images",
                        ArrayList(getEvidencePreviewUrls(dialog, "RECOMMEND_COMMENT"))
                    )
                startActivityForResult(intent, REQUEST_CODE_EVALUATE)
            }
            3 -> {
                val intent = Intent(this, NewTaskPublishActivity::class.java)
                    .putStringArrayListExtra(
                        "extra_evidence_images",
                        ArrayList(getEvidenceImageUrls(dialog, "ORIGINAL_NOTE"))
                    )
                    .putStringArrayListExtra(
                        "extra_evidence_preview_images",
                        ArrayList(getEvidencePreviewUrls(dialog, "ORIGINAL_NOTE"))
                    )
                    .putExtra("extra_rejection_reason", getRejectionReason(dialog, "ORIGINAL_NOTE"))
                startActivityForResult(intent, REQUEST_CODE_PUBLISH)
            }
        }
    }

    /**
     * Reads the dialog's own state snapshot: the first task with this code, then its latest
     * submission's image URLs. Returns an empty list when the tasks are null, no task matches, or
     * no submission exists.
     */
    fun getEvidenceImageUrls(dialog: NewTaskDialog, taskCode: String): List<String> {
        return dialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.evidenceImageUrls
            .orEmpty()
    }

    /**
     * The same lookup as getEvidenceImageUrls, for the preview URLs.
     */
    fun getEvidencePreviewUrls(dialog: NewTaskDialog, taskCode: String): List<String> {
        return dialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.evidenceImagePreviewUrls
            .orEmpty()
    }

    /**
     * An empty string when the task, its submission or the reason is missing.
     */
    fun getRejectionReason(dialog: NewTaskDialog, taskCode: String): String {
        return dialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.rejectionReason
            .orEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from one of the two task pages triggers a refresh; a cancelled page
        // leaves the state as it was.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_EVALUATE || requestCode == REQUEST_CODE_PUBLISH)) {
            viewModel.fetchTaskState()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would still return the first intent, and handleLaunchIntent
        // would miss the new extras.
        setIntent(intent)
        handleLaunchIntent()
    }

    override fun onResume() {
        super.onResume()
        // Feedback from the dialog opened by onFeedbackClick is handled only while this page is in
        // front; other pages add their own listener.
        FeedbackManager.addListener(feedbackListener)
        // Also runs on every resume. Because handled extras are removed, a repeated call does not
        // change the tab again.
        handleLaunchIntent()
    }

    override fun onPause() {
        super.onPause()
        FeedbackManager.removeListener(feedbackListener)
    }

    /**
     * A property initializer, so the listener exists before onResume first adds it.
     */
    private val feedbackListener = object : FeedbackManager.FeedbackListener {
        // Nothing happens when the feedback dialog shows.
        override fun show() {
        }

        override fun close() {
            // The dialog-close interstitial; VIP members see none.
            AdManager.showIntersAd(
                this@MainActivity,
                AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                App.isVip()
            )
        }

        /** The dialog's three fields: the wanted role, scene and celebrity. */
        override fun onTip(title: String?, content: String?, image: String?) {
            viewModel.submitUserFeedback(title.orEmpty(), content.orEmpty(), image.orEmpty())
        }
    }

    /**
     * The harem extra is checked first, so if both extras are set the square tab ends up selected.
     */
    fun handleLaunchIntent() {
        if (intent.getBooleanExtra(EXTRA_GO_TO_HAREM, false)) {
            intent.removeExtra(EXTRA_GO_TO_HAREM)
            selectHaremTab()
        }
        if (intent.getBooleanExtra(EXTRA_GO_TO_SQUARE, false)) {
            intent.removeExtra(EXTRA_GO_TO_SQUARE)
            selectSquareTab()
        }
    }

    /**
     * Setting selectedItemId goes through the OnItemSelectedListener from setupBottomNav, and so
     * through switchFragment.
     */
    fun selectHaremTab() {
        getBinding().bottomNavigation.selectedItemId = R.id.navigation_harem
    }

    fun selectSquareTab() {
        getBinding().bottomNavigation.selectedItemId = R.id.navigation_square
    }

    fun setupBottomNav() {
        // With a null tint list, the menu icons keep their own drawable colors.
        getBinding().bottomNavigation.itemIconTintList = null
        // A new fragment is built on each selection, but switchFragment discards it when a
        // fragment with that tab's tag already exists. Returning true marks the item as selected.
        getBinding().bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    switchFragment(R.id.navigation_home, HomeFragment())
                }

                R.id.navigation_square -> {
                    switchFragment(R.id.navigation_square, SquareFragment())
                }

                R.id.navigation_harem -> {
                    switchFragment(R.id.navigation_harem, HaremFragment())
                }

                R.id.navigation_mine -> {
                    switchFragment(R.id.navigation_mine, MineFragment())
                }
            }
            true
        }
        // Setting the listener does not call it, so the home page is added here directly.
        switchFragment(R.id.navigation_home, HomeFragment())
        // Posted so the menu's item views exist before their icons are resized.
        getBinding().bottomNavigation.post { resizeNavIcons() }
    }


    /**
     * Reaches only HomeFragment instances that are currently added.
     */
    fun refreshHomeFragments() {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is HomeFragment && fragment.isAdded) {
                fragment.refreshChildFragments()
            }
        }
    }

    /**
     * Walks depth-first through the view tree and appends each ImageView it finds, in child order.
     */
    fun collectImageViews(group: ViewGroup, images: MutableList<ImageView>) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            when (child) {
                is ImageView -> images.add(child)
                is ViewGroup -> collectImageViews(child, images)
            }
        }
    }

    /**
     * 25 dp converted to pixels; for example, density 3.0 gives 75 px. It returns early if the
     * navigation view's first child is not a ViewGroup, and otherwise sets every ImageView below
     * it to that square size.
     */
    fun resizeNavIcons() {
        val sizePx = (resources.displayMetrics.density * 25f).toInt()
        val menuView = getBinding().bottomNavigation.getChildAt(0) as? ViewGroup ?: return
        val images = ArrayList<ImageView>()
        collectImageViews(menuView, images)
        images.forEach { image ->
            val layoutParams = image.layoutParams
            layoutParams.width = sizePx
            layoutParams.height = sizePx
            image.layoutParams = layoutParams
        }
    }

    /**
     * The tab's menu id, as a string, is the fragment tag. If a fragment with that tag exists it
     * is reused and the passed one is dropped. Example: home is showing and square is selected for
     * the first time, so square is added and home hidden. Selecting home later finds the existing
     * home, hides square and shows home.
     */
    fun switchFragment(itemId: Int, fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val tag = itemId.toString()
        val existing = supportFragmentManager.findFragmentByTag(tag)
        if (existing == null) {
            fragmentCache[itemId] = fragment
            fragmentTransaction.add(R.id.fragmentContainer, fragment, tag)
        } else {
            fragmentCache[itemId] = existing
        }

        supportFragmentManager.fragments.forEach { f ->
            if (f != (existing ?: fragment) && f.isAdded) fragmentTransaction.hide(f)
        }
        val target = existing ?: fragment
        if (target.isHidden) fragmentTransaction.show(target)

        // This allows the commit after onSaveInstanceState without throwing; the transaction may
        // then be lost if state is restored. It runs now, so a switch right after another (the
        // tab extras at launch) sees the page added before it and hides it.
        fragmentTransaction.commitNowAllowingStateLoss()
        currentFragment = target
    }

    fun setupNewTaskDrag() {
        // The locals below live in the listener's closure, so they carry over from one touch event
        // to the next.
        val target: android.view.View = getBinding().newTask
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var downRawX = 0f
        var downRawY = 0f
        var startTx = 0f
        var startTy = 0f
        var moved = false

        // Drag the floating task button inside its parent; a tap without movement still counts as a click
        target.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startTx = v.translationX
                    startTy = v.translationY
                    moved = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    // Movement past the touch slop on either axis marks a drag. With a slop of 24
                    // px, dx=10 and dy=30 counts as a drag. Once set, the flag stays true until
                    // the next ACTION_DOWN.
                    if (!moved && kotlin.math.abs(dx) > touchSlop || !moved && kotlin.math.abs(dy) > touchSlop) {
                        moved = true
                    }
                    if (moved) {
                        val parent = v.parent as? android.view.ViewGroup ?: return@setOnTouchListener true
                        // Clamps the view's would-be left and top to the parent's bounds, then
                        // converts them back to translation. Example: parent 1080 wide, view 160
                        // wide, left 900, startTx 0, dx 100: targetLeft 1000 clamps to 920, so
                        // translationX is 20.
                        val targetLeft = v.left + startTx + dx
                        val targetTop = v.top + startTy + dy
                        // When the view is larger than its parent, the bound is 0, so the view
                        // stays at the parent's origin.
                        val maxX = (parent.width - v.width).coerceAtLeast(0).toFloat()
                        val maxY = (parent.height - v.height).coerceAtLeast(0).toFloat()
                        val clampedLeft = targetLeft.coerceIn(0f, maxX)
                        val clampedTop = targetTop.coerceIn(0f, maxY)
                        val newTx = clampedLeft - v.left
                        val newTy = clampedTop - v.top
                        v.translationX = newTx
                        v.translationY = newTy
                    }
                    true
                }
                // Both UP and CANCEL end the gesture. Only UP, without movement past the slop,
                // fires performClick and so the click listener below.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!moved && event.actionMasked == MotionEvent.ACTION_UP) {
                        v.performClick()
                    }
                    true
                }
                else -> false
            }
        }

        target.setOnClickListener {
            // The floating button opens the task popup at any time, whatever the daily limit.
            requestNewTask()
        }
    }

    /**
     * True when nothing is stored yet, or the stored time falls on another calendar day in the
     * device's default time zone. For example, 23:59 then 00:01 the next day gives true. The year
     * check covers the same DAY_OF_YEAR in different years.
     */
    fun shouldShowNewTaskDialog(): Boolean {
        val lastShowTime = SharedPrefsUtils.getLong(this, "key_new_task_dialog_show_time", 0L)
        if (lastShowTime <= 0L) {
            return true
        }
        val lastCalendar = Calendar.getInstance().apply {
            timeInMillis = lastShowTime
        }
        val currentCalendar = Calendar.getInstance()
        return lastCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR) ||
            lastCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Returns null when the URI cannot be turned into a file; the caller drops those.
     */
    private fun convertUriToFile(uri: Uri): File? {
        return QiniuImageUploader.prepareUploadFile(this, uri)
    }

    /**
     * Trims the input, then accepts only http and https URLs. Each failure shows a toast: empty
     * input, another scheme, no app to handle it, or an exception when starting it.
     */
    fun openExternalLink(url: String?) {
        val target = url?.trim().orEmpty()
        if (target.isEmpty()) {
            ToastUtil.showTopToast("链接无效")
            return
        }
        if (!URLUtil.isHttpUrl(target) && !URLUtil.isHttpsUrl(target)) {
            AppLogger.e(logTag, "openBrowser invalid url: $target")
            ToastUtil.showTopToast("链接无效")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target))
            // NEW_TASK starts the browser in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(packageManager) == null) {
                ToastUtil.showTopToast("未找到可用的浏览器")
            } else {
                startActivity(intent)
            }
        } catch (e: Exception) {
            AppLogger.e(logTag, "openBrowser error: ${e.message}")
            ToastUtil.showTopToast("打开链接失败")
        }
    }

    /**
     * The kept remote URLs come first, then the new ones. For example, two kept and one uploaded
     * give a list of three. The other text fields of the submission are empty for this task.
     */
    private fun submitFollowOfficial(imageUrls: List<String>) {
        viewModel.submitTask(
            "FOLLOW_OFFICIAL",
            "",
            attachedImageUrls + imageUrls,
            "",
            ""
        )
    }

    private fun registerBackPressCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressTime < backExitIntervalMs) {
                    // The close and exit behavior are reported first. The process ends 500 ms
                    // later, after the analytics SDK's onKillProcess and finishAffinity.
                    viewModel.closeApp()
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_APP_EXIT.value,
                        "other",
                        "userClick",
                        "首页",
                        "退出应用",
                        "",
                        "",
                        "启动页",
                        ""
                    )
                    MainThreadHandler.getHandler().postDelayed({
                        MobclickAgent.onKillProcess(this@MainActivity)
                        finishAffinity()
                        exitProcess(0)
                    }, 500)
                } else {
                    lastBackPressTime = currentTime
                    ToastUtil.showTopToast("再按一次退出应用")
                }
            }
        })
    }

    /**
     * Returns early while a task dialog is showing, so a second tap on the button does not stack
     * dialogs.
     */
    fun requestNewTask() {
        if (newTaskDialog?.isShowing == true) {
            return
        }
        viewModel.fetchUserInfoOnPopup()
    }

    /**
     * The last dialog in the home chain (flicker, then scene entry, then this one). Its close and
     * its button each log a behavior; the button opens HallOfFameActivity.
     */
    fun showHomeMaskLayerDialog() {
        val dialog = HomeMaskLayerDialog(this)
        dialog.setTipListener(object : HomeMaskLayerDialog.TipListener {
            override fun close() {
                // The dialog-close interstitial; VIP members see none.
                AdManager.showIntersAd(
                    this@MainActivity,
                    MainMaskLayerCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_MASK_LAYER_CLOSE.value, "other", "userClose",
                    "蒙层", "首页蒙层关闭", "首页蒙层关闭", "", "首页", ""
                )
            }

            override fun sure() {
                startActivity(Intent(this@MainActivity, HallOfFameActivity::class.java))
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_MASK_LAYER_CLICK.value, "other", "userClick",
                    "蒙层", "首页蒙层点击", "首页蒙层点击", "", "首页", ""
                )
            }
        })
        dialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HOME_MASK_LAYER_SHOW.value, "other", "userInto",
            "蒙层", "首页蒙层展示", "首页蒙层展示", "", "首页", ""
        )
    }

    /**
     * Each press of the dialog's ad button (onProgress) shows one rewarded ad. The index passed to
     * MainFirstUnlockTask comes from the dialog.
     */
    fun showFirstUnlockDialog() {
        val unlockDialog = FirstUnlockDialog(this)
        unlockDialog.setTipListener(object : FirstUnlockDialog.TipListener {
            override fun close() {
                // The dialog-close interstitial; VIP members see none.
                AdManager.showIntersAd(
                    this@MainActivity,
                    MainFirstUnlockCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_ADS_CLOSE.value, "other", "userClose",
                    "前置广告页", "弹框关闭", "", "", "首页", ""
                )
            }

            override fun complete() {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_ADS_COMPLETE.value, "other", "other",
                    "前置广告页", "任务完成", "", "", "首页", ""
                )
            }

            override fun onProgress(index: Int) {
                viewModel.addBehavior(
                    BehaviorTrigger.AI_ADS_BUTTON_CLICK.value, "other", "userClick",
                    "前置广告页", "点击前置广告按钮", "", "", "首页", ""
                )
                // The ad carries the per-instance token from userId as its group id and the
                // number of ads already watched. MainFirstUnlockTask adds a rewarded ad to the
                // dialog when it closes, or tells the dialog it failed.
                AdManager.showRewardAd(
                    this@MainActivity,
                    MainFirstUnlockTask(
                        index,
                        this@MainActivity,
                        unlockDialog,
                        adsViewModel,
                        AdTrigger.AI_FIRST_REWARDED.value,
                        userId,
                        getLoadingDialog()
                    ),
                    false
                )
            }
        })
        unlockDialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_ADS_DIALOG_SHOW.value, "other", "userInto",
            "前置广告页", "弹出前置广告", "", "", "首页", ""
        )
    }

    /**
     * The initial lists prefill the dialog with images from an earlier submission. The dialog is
     * also stored in attentionDialog so onTaskSubmitted can dismiss it.
     */
    fun showNewTaskAttentionDialog(initialUrls: List<String> = emptyList(), initialPreviewUrls: List<String> = emptyList()) {
        val dialog = NewTaskAttentionDialog(this, initialUrls, initialPreviewUrls)
        attentionDialog = dialog
        dialog.setTipListener(object : NewTaskAttentionDialog.TipListener {
            override fun close() {
            }

            override fun onConfirmImages(remoteUrls: List<String>, localUris: List<Uri>) {
                // At least one image is needed, kept or newly picked.
                if (remoteUrls.isEmpty() && localUris.isEmpty()) {
                    ToastUtil.showTopToast("请上传截图")
                    return
                }
                attachedImageUrls = remoteUrls
                // URIs that fail to convert are dropped. For example, three picked with one
                // failing gives two files; if none survive and there are no kept URLs, nothing is
                // submitted.
                val files = localUris.mapNotNull { uri -> convertUriToFile(uri) }
                if (files.isEmpty() && attachedImageUrls.isEmpty()) {
                    ToastUtil.showTopToast("图片处理失败")
                    return
                }
                showLoadingDialog()
                // With no new files, the kept URLs are submitted at once. Otherwise the upload
                // runs first and onOfficialImagesChanged submits. The loading dialog is closed by
                // onTaskSubmitted or by either error observer.
                if (files.isEmpty()) {
                    submitFollowOfficial(emptyList())
                } else {
                    viewModel.uploadImages("FOLLOW_OFFICIAL", files)
                }
            }

            override fun onTaskSelected(position: Int) {
                when (position) {
                    // Positions 0 and 1 open the two platform links from the saved referral
                    // config; a missing link ends in openExternalLink's invalid-link toast.
                    0 -> openExternalLink(AppDataManager.referralAppConfigData?.taskLinks?.task2?.douyinUrl.orEmpty())
                    1 -> openExternalLink(AppDataManager.referralAppConfigData?.taskLinks?.task2?.xiaohongshuUrl.orEmpty())
                }
            }
        })
        dialog.show()
    }

    fun showHomeFlickerDialog() {
        // Captured by the listener. Choosing an item clears it, so a close after a choice does not
        // open the next dialog in the chain.
        var closeLeadsOn = true
        val dialog = HomeFlickerDialog(this)
        dialog.setTipListener(object : HomeFlickerDialog.TipListener {
            override fun close() {
                // The dialog-close interstitial; VIP members see none.
                AdManager.showIntersAd(
                    this@MainActivity,
                    MainFlickerCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_FLICKER_DIALOG_CLOSE.value, "other", "userClose",
                    "闪动弹窗", "首页关闭闪动弹窗", "首页关闭闪动弹窗", "", "首页", ""
                )
                // Closing without choosing an item moves on to the next home dialog
                if (closeLeadsOn) {
                    showHomeSceneIntoDialog()
                }
            }

            override fun onSelect(position: Int?) {
                closeLeadsOn = false
                // Positions other than 0 and 1, including null, open nothing, but they still end
                // the chain and are logged.
                when (position) {
                    0 -> startActivity(Intent(this@MainActivity, SceneListActivity::class.java))
                    1 -> startActivity(Intent(this@MainActivity, HallOfFameActivity::class.java))
                }
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_CLICK_FLICKER_DIALOG.value, "other", "userClick",
                    "闪动弹窗", "首页点击闪动弹窗", "首页点击闪动弹窗", "", "首页", ""
                )
            }
        })
        dialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HOME_FLICKER_DIALOG_SHOW.value, "other", "userInto",
            "闪动弹窗", "首页展示闪动弹窗", "首页展示闪动弹窗", "", "首页", ""
        )
    }

    fun showHomeSceneIntoDialog() {
        // The same flag as in showHomeFlickerDialog: after the sure button, closing does not go on
        // to the mask layer dialog.
        var closeLeadsOn = true
        val dialog = HomeSceneIntoDialog(this)
        dialog.setTipListener(object : HomeSceneIntoDialog.TipListener {
            override fun close() {
                // The dialog-close interstitial; VIP members see none.
                AdManager.showIntersAd(
                    this@MainActivity,
                    MainSceneIntoCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLOSE.value, "other", "userClose",
                    "场景入驻弹窗", "首页关闭场景入驻弹窗", "首页关闭场景入驻弹窗", "", "首页", ""
                )
                if (closeLeadsOn) {
                    showHomeMaskLayerDialog()
                }
            }

            override fun sure() {
                closeLeadsOn = false
                startActivity(Intent(this@MainActivity, SceneListActivity::class.java))
                viewModel.addBehavior(
                    BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLICK.value, "other", "userClick",
                    "场景入驻弹窗", "首页点击场景入驻弹窗", "首页点击场景入驻弹窗", "", "首页", ""
                )
            }
        })
        dialog.show()
        viewModel.addBehavior(
            BehaviorTrigger.AI_HOME_SCENE_ENTRY_SHOW.value, "other", "userInto",
            "场景入驻弹窗", "首页展示场景入驻弹窗", "首页展示场景入驻弹窗", "", "首页", ""
        )
    }

    fun watchAdForTask(dialog: NewTaskDialog) {
        // This is the count this ad would reach, for example 2 watched reports 3. The dialog's
        // count only moves when a rewarded ad closes (MainRewardAdTask → rewardAdComplete), so a
        // failed or unrewarded ad leaves it as it was; the completion is then reported to the
        // server through MainNewTaskListener.
        val lookCount = dialog.hasLookAdNum + 1
        AdManager.showRewardAd(
            this,
            MainRewardAdTask(
                dialog,
                adsViewModel,
                AdTrigger.AI_FIRST_REWARDED.value,
                userId,
                lookCount,
                getLoadingDialog()
            ),
            false
        )
    }

    /**
     * The dialog's close and submit events reach feedbackListener only while this page is resumed,
     * since it is added in onResume and removed in onPause.
     */
    fun onFeedbackClick() {
        FeedbackManager.show(this)
        val trigger = BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN
        viewModel.addBehavior(
            trigger.value, "other", "userClick", "首页",
            trigger.desc, trigger.desc, "", "启动页", ""
        )
    }
}
