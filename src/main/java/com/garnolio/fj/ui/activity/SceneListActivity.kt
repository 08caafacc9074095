/*
 * Shows a paged, label-filtered list of chat scenes, lets the user fill each scene's AI character
 * slots, and opens a two- or three-party chat once a scene has the right number of characters.
 * Results from the view model's sceneList flow into an observer that first restores character
 * choices saved per scene in shared preferences, then replaces or appends to the adapter's list.
 * The page, pageSize and labelType fields are shared by every reload path: label taps,
 * pull-to-refresh and onResume. Most of these paths also restart a 60-second idle timer that pops
 * a TimerDialog. The feedback listener is attached in onResume and detached in onPause, and
 * skipResume lets a rewarded-ad flow return to the screen without reloading the list.
 */
package com.garnolio.fj.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.scene.ChatsData
import com.garnolio.fj.data.model.remote.scene.SceneData
import com.garnolio.fj.databinding.ActivitySceneListBinding
import com.garnolio.fj.manage.FeedbackManager
import com.garnolio.fj.ui.activity.chat.ThereChatActivity
import com.garnolio.fj.ui.activity.chat.TwoChatActivity
import com.garnolio.fj.ui.adapter.SceneListAdapter
import com.garnolio.fj.ui.dialog.chat.TimerDialog
import com.garnolio.fj.ui.dialog.scene.AddAIPeopleDialog
import com.garnolio.fj.viewmodel.SceneListViewModel
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import app.ads.AdManager
import ads.IdGenerator
import java.io.Serializable
import java.lang.reflect.Type

class SceneListActivity : BaseActivity<ActivitySceneListBinding, SceneListViewModel>() {
    /**
     * Set just before a rewarded ad is shown from the character dialog. The next onResume clears
     * it and returns early, so coming back from the ad neither reloads page 1 nor restarts the
     * idle timer, and the edited list stays in place.
     */
    private var skipResume = false


    /**
     * Holds the most recently posted idle-timer callback so stopRefreshTimer can remove exactly
     * that instance from handler. It stays non-null after removal and is replaced on each
     * startRefreshTimer.
     */
    private var refreshRunnable: Runnable? = null
    /**
     * Assigned in initData. Any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var sceneListAdapter: SceneListAdapter

    private val TAG = "SceneListActivity"

    companion object {
        /**
         * Idle delay before the timer dialog. startRefreshTimer multiplies it by 1000, so 60
         * becomes a 60000 ms postDelayed.
         */
        const val REFRESH_INTERVAL_SECONDS = 60
    }

    /** For the ad tasks beside this screen, which update the list after a reward. */
    fun getSceneListAdapter(): SceneListAdapter = sceneListAdapter

    fun getSceneViewModel(): SceneListViewModel = viewModel

    fun getTag(): String = TAG

    /**
     * Page index sent to loadSceneList. Every reload path here sets it to 1 first, and the
     * sceneList observer uses page == 1 to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Requested page size. A result with fewer records marks loadMoreLayout as having no more
     * data; for example, 7 records against 10 sets the flag.
     */
    private var pageSize = 10

    /**
     * Characters offered in AddAIPeopleDialog, filled by the intimacyList observer. It stays an
     * empty list until that LiveData first emits.
     */
    private var aiList: List<AIDetailsData> = ArrayList()

    /**
     * Current filter sent to loadSceneList. Each label tap overwrites it, while pull-to-refresh
     * and onResume reuse whatever value it holds.
     */
    private var labelType = "crush"

    /**
     * Bound to the main looper, so the timer Runnable and the dialog it shows run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Registered with FeedbackManager only between onResume and onPause, so feedback dialog events
     * reach this screen only while it is in the foreground.
     */
    private val dialogCallback = object : FeedbackManager.FeedbackListener {
        override fun close() {
            // Passes the close event to AdManager along with the VIP flag, then logs the close.
            AdManager.showAdOnClose(this@SceneListActivity, SceneListFeedbackCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVip())

            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "场景列表",
                "场景列表反馈弹框关闭",
                "场景列表反馈弹框关闭",
                "",
                "首页",
                ""
            )
        }

        override fun show() {
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "场景列表",
                "场景列表反馈弹框展示",
                "场景列表反馈弹框展示",
                "",
                "首页",
                ""
            )
        }

        override fun onTip(title: String?, content: String?, phoneNumber: String?) {
            // Null fields become empty strings before submitting. The success toast arrives later
            // through the feedbackSubmitted observer.
            viewModel.submitFeedback(title ?: "", content ?: "", phoneNumber ?: "")
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "场景列表",
                "场景列表反馈弹框提交成功",
                "场景列表反馈弹框提交成功",
                "",
                "首页",
                ""
            )
        }
    }

    /**
     * Lazy, so App.adsViewModel is read on first use rather than when the activity is constructed.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    override fun getViewBinding(): ActivitySceneListBinding {
        return ActivitySceneListBinding.inflate(layoutInflater)
    }


    override fun getViewModelClass(): Class<SceneListViewModel> {
        return SceneListViewModel::class.java
    }

    /**
     * Each label tap follows the same order: restyle the tabs, reset page to 1, set labelType,
     * reload with the "GENDER" preference (default 0), restart the idle timer and log the tap.
     */
    override fun initClick() {
        super.initClick()
        // 返回按钮
        binding.btnBack.setOnClickListener {
            finish()
        }

        // 心动对象标签
        binding.btnHeartthrobLabel.setOnClickListener {
            updateLabelStyles(0)
            page = 1
            labelType = "crush"
            viewModel.loadSceneList(
                page,
                pageSize,
                labelType,
                SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
            )
            resetRefreshTimer()

            viewModel.recordBehavior(
                 BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.desc,
                BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // 亲密关系标签
        binding.btnClose.setOnClickListener {
            updateLabelStyles(1)
            page = 1
            labelType = "close"
            viewModel.loadSceneList(
                page,
                pageSize,
                labelType,
                SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
            )
            resetRefreshTimer()
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.desc,
                BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // 暧昧关系标签
        binding.btnAmbiguous.setOnClickListener {
            updateLabelStyles(2)
            page = 1
            labelType = "flirt"
            viewModel.loadSceneList(
                page,
                pageSize,
                labelType,
                SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
            )
            resetRefreshTimer()
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.desc,
                BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // 真爱关系标签
        binding.btnLove.setOnClickListener {
            updateLabelStyles(3)
            page = 1
            labelType = "love"
            viewModel.loadSceneList(
                page,
                pageSize,
                labelType,
                SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
            )
            resetRefreshTimer()
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.desc,
                BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            viewModel.loadSceneList(
                page,
                pageSize,
                labelType,
                SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
            )
            resetRefreshTimer()
            // Called right after the load is requested, so the refresh spinner stops without
            // waiting for the response.
            it.finishRefresh()
        }

        // 反馈按钮
        binding.btnFeedback.setOnClickListener {
            FeedbackManager.instance.showFeedbackDialog(this@SceneListActivity)
            viewModel.recordBehavior(
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,
                BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,
                "",
                "首页",
                ""
            )
        }

        // The three add-character callbacks reach showAddPeopleDialog with a slot code: -1 appends
        // a character, 0 replaces the first and 1 replaces the second.
        sceneListAdapter.setOnItemClickListener(object : SceneListAdapter.OnItemClickListener {
            override fun onAddPeople2Click(position: Int) {
                showAddPeopleDialog(aiList, position, 1)
            }

            override fun onItemClick(view: View?, position: Int, sceneData: SceneData?) {
                // The last element of sceneType, as text, picks the chat kind. A "2" opens the
                // two-party chat only when exactly one character is set, and a "3" opens the
                // three-party chat only with exactly two. Any other combination opens nothing but
                // still resets the timer and logs.
                val type = sceneData?.sceneType?.lastOrNull()?.toString()

                if (type == "2" && sceneData?.chats != null && sceneData?.chats?.size == 1) {
                    val intent = Intent(this@SceneListActivity, TwoChatActivity::class.java)
                    // The whole SceneData goes to the chat screen under the "SceneData" extra,
                    // including chats restored from preferences.
                    intent.putExtra("SceneData", sceneData as Serializable)
                    startActivity(intent)
                }

                if (type == "3" && sceneData?.chats != null && sceneData?.chats?.size == 2) {
                    val intent = Intent(this@SceneListActivity, ThereChatActivity::class.java)
                    intent.putExtra("SceneData", sceneData as Serializable)
                    startActivity(intent)
                }

                // Any item tap counts as activity and pushes the timer dialog back by a full
                // interval.
                resetRefreshTimer()

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.value,
                    "other",
                    "userClick",
                    "场景列表",
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.desc,
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.desc,
                    "",
                    "首页",
                    ""
                )

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.value,
                    "other",
                    "userInto",
                    "场景列表",
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.desc,
                    BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.desc,
                    "",
                    "首页",
                    ""
                )
            }

            override fun onAddClick(position: Int) {
                if (aiList == null) {
                    ToastUtil.showTopToast("配置加载中，请稍后再试！")
                    return
                }
                showAddPeopleDialog(aiList, position, -1)
            }

            override fun onAddPeople1Click(position: Int) {
                showAddPeopleDialog(aiList, position, 0)
            }
        })
    }

    /**
     * Creates the adapter before requesting data, so the sceneList observer always finds it ready.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()

        /**
         * 使用 RecyclerView 展示场景列表
         */
        sceneListAdapter = SceneListAdapter(this)
        // Vertical, non-reversed list.
        binding.rvScenes.apply {
            adapter = sceneListAdapter
            layoutManager = LinearLayoutManager(
                this@SceneListActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }

        // 加载数据
        viewModel.loadSceneList(
            page,
            pageSize,
            labelType,
            SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
        )

        // Fetches the characters offered in the add dialog. The intimacyList observer stores them
        // into aiList.
        viewModel.loadIntimacyList(
            "",
            SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        super.initObserver()
        // 监听场景列表数据变化
        viewModel.sceneList.observe(this) { data ->
            // 恢复本地保存的场景人物
            for (scene in data.records) {
                // Overlays each scene's chats with the list that showAddPeopleDialog saved under
                // "scene_chats_<id>", so picked characters survive reloads. Scenes without an id
                // or without saved JSON keep the server's chats.
                val id = scene.id
                if (id != null) {
                    val json = SharedPrefsUtils.getString(this@SceneListActivity, "scene_chats_$id")
                    if (!json.isNullOrEmpty()) {
                        // If parsing a saved entry throws, the exception is swallowed and that
                        // scene keeps the server data.
                        try {
                            // Builds a parameterized List<ChatsData> type, because a plain class
                            // literal cannot carry the element type through erasure.
                            val type: Type = TypeToken.getParameterized(List::class.java, ChatsData::class.java).type
                            val chats: MutableList<ChatsData?>? = Gson().fromJson(json, type)
                            // A JSON "null" parses to null and leaves the scene's chats untouched.
                            if (chats != null) {
                                scene.chats = chats
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            if (data.records.size < pageSize) {
                binding.loadMoreLayout.setNoMoreData(true)
            }

            // Captured before addScenes so the old and new sizes can be passed to the adapter
            // notification; for example, 10 existing items plus 10 appended gives 10 and 20.
            val oldSize = sceneListAdapter.getSceneList()?.size
            // Page 1 replaces the adapter's list with a mutable copy of the records. Later pages
            // append to it.
            if (page == 1) {
                sceneListAdapter.setSceneList(data.records.toMutableList())
                sceneListAdapter.notifyDataSetChanged()
            } else {
                sceneListAdapter.addScenes(data.records)
                sceneListAdapter.notifyItemMoved(oldSize ?: 0, sceneListAdapter.getSceneList()?.size ?: 0)
            }
        }

        // Overwrites aiList with each emission, so the next dialog opened shows the latest
        // characters.
        viewModel.intimacyList.observe(this) { it ->
            aiList = it!!
        }

        // Only true shows the toast. A false or null result is silent.
        viewModel.feedbackSubmitted.observe(this) { success ->
            if (success == true) {
                ToastUtil.showTopToast("反馈成功")
            }
        }
    }

    /**
     * Resets all four label texts to the 12 style and hides their underlines, then enlarges and
     * underlines the pair matched by the index 0–3. Any other index leaves all four unselected.
     */
    private fun updateLabelStyles(type: Int) {
        binding.tvLabelAll.setTextAppearance(R.style.text_12_white)
        binding.tvLabelHeartthrob.setTextAppearance(R.style.text_12_white)
        binding.tvLabelLove.setTextAppearance(R.style.text_12_white)
        binding.tvLabelAmbiguous.setTextAppearance(R.style.text_12_white)

        binding.viewLabelAllLine.visibility = View.GONE
        binding.viewLabelHeartthrobLine.visibility = View.GONE
        binding.viewLabelLoveLine.visibility = View.GONE
        binding.viewLabelAmbiguousLine.visibility = View.GONE

        when (type) {
            0 -> {
                binding.tvLabelAll.setTextAppearance(R.style.text_15_white)
                binding.viewLabelAllLine.visibility = View.VISIBLE
            }

            1 -> {
                binding.tvLabelHeartthrob.setTextAppearance(R.style.text_15_white)
                binding.viewLabelHeartthrobLine.visibility = View.VISIBLE
            }

            2 -> {
                binding.tvLabelLove.setTextAppearance(R.style.text_15_white)
                binding.viewLabelLoveLine.visibility = View.VISIBLE
            }

            3 -> {
                binding.tvLabelAmbiguous.setTextAppearance(R.style.text_15_white)
                binding.viewLabelAmbiguousLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stops the timer so no pending callback fires after the screen is gone, then logs the exit on
     * every destroy, whatever its cause.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRefreshTimer()
        viewModel.recordBehavior(
            BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.value,
            "other",
            "userClose",
            "场景列表",
            BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.desc,
            "",
            "首页",
            ""
        )
    }

    /**
     * Pairs with onResume. A pause while the timer is pending cancels it outright, and the next
     * normal resume starts a fresh full interval.
     */
    override fun onPause() {
        super.onPause()
        FeedbackManager.instance.removeFeedbackListener(dialogCallback)
        stopRefreshTimer()
    }

    override fun onResume() {
        super.onResume()

        // Attached before the skip check, so the listener is restored even when the reload is
        // skipped.
        FeedbackManager.instance.setFeedbackListener(dialogCallback)

        // One-shot flag. It is consumed by the first resume after a rewarded ad, and the timer is
        // not restarted on this path.
        if (skipResume) {
            skipResume = false
            return
        }

        // A normal resume reloads the first page of the current label and restarts the idle timer.
        page = 1
        viewModel.loadSceneList(
            page,
            pageSize,
            labelType,
            SharedPrefsUtils.getInt2(this@SceneListActivity, "GENDER", 0)
        )
        startRefreshTimer()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showAddPeopleDialog(aIListData: List<AIDetailsData>, position: Int, type: Int) {
        // A new id for each dialog, passed to the reward task.
        val aIListLabel = IdGenerator.generateHexId()

        // The aiId values of the scene's first two chats, each falling back to 0 when the scene or
        // slot is missing. They are passed to the dialog.
        val id = sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.getOrNull(0)?.aiId ?: 0
        val id2 = sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.getOrNull(1)?.aiId ?: 0
        // The scene type's text with its last two characters dropped; for example, "abc_2" becomes
        // "abc".
        val sceneType = sceneListAdapter.getSceneList()?.getOrNull(position)?.sceneType.toString().dropLast(2)

        var dialog = AddAIPeopleDialog(this, aIListData, id, id2, sceneType)
        dialog.setTipListener(object : AddAIPeopleDialog.AIPeopleSelectListener {
            override fun onRemoved(data: AIDetailsData?) {
                // Must be set before the ad so that the resume it causes skips the reload.
                skipResume = true

                // The reward task receives the slot code, position, dialog and this activity so it
                // can apply the choice once the reward completes.
                AdManager.showAdOnReward(
                    this@SceneListActivity,
                    SceneListAddPeopleRewardTask(
                        aIListLabel,
                        data,
                        type,
                        this@SceneListActivity,
                        position,
                        dialog,
                        adsViewModel,
                        AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                        getLoadingDialog()
                    ),
                    false
                )

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "选人弹窗",
                    "看视频解锁按钮点击",
                    "看视频解锁按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }

            override fun onSelected(data: AIDetailsData?) {
                // New chat entry with 0 in the first field. If data is null, every other field is
                // null.
                val chatData = ChatsData(
                    0,
                    data?.id,
                    data?.aiName,
                    data?.avatar,
                    data?.prompt,
                    data?.introduction
                )

                // Slot code -1 appends. Codes 0 and 1 call set, which needs that index to already
                // exist and throws IndexOutOfBoundsException on a shorter list.
                if (type == -1) {
                    sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.add(chatData)
                } else if (type == 0) {
                    sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.set(0, chatData)
                } else if (type == 1) {
                    sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.set(1, chatData)
                }

                // Saves the scene's updated chats under "scene_chats_<id>", where the sceneList
                // observer reads them back. A scene without an id is not saved.
                val sceneId = sceneListAdapter.getSceneList()?.getOrNull(position)?.id
                sceneId?.let {
                    SharedPrefsUtils.putObject(
                        this@SceneListActivity,
                        "scene_chats_$it",
                        sceneListAdapter.getSceneList()?.getOrNull(position)?.chats
                    )
                }
                // A full refresh redraws the edited row, and then the dialog closes.
                sceneListAdapter.notifyDataSetChanged()
                dialog.dismiss()

                // Repeats the item-tap check on the edited scene, so adding the missing character
                // opens the chat immediately. This local type shadows the slot-code parameter.
                val type = sceneListAdapter.getSceneList()?.getOrNull(position)?.sceneType?.lastOrNull()?.toString()

                // For example, a type "2" scene that just got its first character has one chat and
                // opens TwoChatActivity.
                if (type == "2" && sceneListAdapter.getSceneList()?.getOrNull(position)?.chats != null && sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.size == 1) {
                    AppLogger.track(TAG, "${sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.getOrNull(0)?.aiId}")
                    val sceneData = sceneListAdapter.getSceneList()?.getOrNull(position)
                    val intent = Intent(this@SceneListActivity, TwoChatActivity::class.java)
                    if (sceneData != null) {
                        intent.putExtra("SceneData", sceneData as Serializable)
                    }
                    startActivity(intent)
                }

                // A type "3" scene needs exactly two chats, so it opens only after its second
                // character is added.
                if (type == "3" && sceneListAdapter.getSceneList()?.getOrNull(position)?.chats != null && sceneListAdapter.getSceneList()?.getOrNull(position)?.chats?.size == 2) {
                    val sceneData = sceneListAdapter.getSceneList()?.getOrNull(position)
                    val intent = Intent(this@SceneListActivity, ThereChatActivity::class.java)
                    if (sceneData != null) {
                        intent.putExtra("SceneData", sceneData as Serializable)
                    }
                    startActivity(intent)
                }

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_CLICK.value,
                    "other",
                    "userClick",
                    "选人弹窗",
                    "场景列表选择该人物按钮点击",
                    "场景列表选择该人物按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }
        })
        // The dialog is shown after its listener is attached, so no selection can arrive
        // unhandled.
        dialog.show()

        viewModel.recordBehavior(
            BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_SHOW.value,
            "other",
            "userInto",
            "选人弹窗",
            "场景列表选人弹窗展示",
            "场景列表选人弹窗展示",
            "",
            "场景列表页",
            ""
        )
    }

    /**
     * 开始倒计时
     */
    private fun startRefreshTimer() {
        // Stopping first guarantees at most one pending callback from this method.
        stopRefreshTimer() // 先停止已有倒计时

        refreshRunnable = Runnable {
            showTimerDialog()
        }
        // The callback fires once. It is rescheduled only by later start or reset calls, such as
        // the dialog's close.
        handler.postDelayed(refreshRunnable!!, (REFRESH_INTERVAL_SECONDS * 1000).toLong())
    }

    /**
     * 重置倒计时
     */
    fun resetRefreshTimer() {
        // Equivalent to startRefreshTimer, which already stops any pending callback first.
        stopRefreshTimer()
        startRefreshTimer()
    }

    /**
     * 停止倒计时
     */
    private fun stopRefreshTimer() {
        // Removes only the last posted Runnable. Earlier instances were already removed when they
        // were replaced.
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable!!)
        }
    }

    /**
     * 显示定时弹窗
     */
    fun showTimerDialog() {
        // A new id for each timer dialog, passed to the reward task.
        val aIListLabel = IdGenerator.generateHexId()

        var dialog = TimerDialog(this)
        dialog.tipListener = object : TimerDialog.TipListener {
            override fun close() {
                AdManager.showAdOnClose(this@SceneListActivity, SceneListTimerCloseAdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVip())

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_TIMER_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "定时弹窗",
                    "场景列表定时弹窗关闭",
                    "场景列表定时弹窗关闭",
                    "",
                    "场景列表页",
                    ""
                )

                // Closing the dialog restarts the idle countdown. onSure does not restart it here.
                startRefreshTimer()
            }

            override fun onSure() {
                // The third argument is false, as in the character dialog's rewarded ad.
                AdManager.showAdOnReward(
                    this@SceneListActivity,
                    SceneListRewardTask(
                        aIListLabel,
                        dialog,
                        adsViewModel,
                        AdTrigger.AI_CHAT_TIMER_DIALOG.value,
                        getLoadingDialog()
                    ),
                    false
                )

                viewModel.recordBehavior(
                    BehaviorTrigger.AI_SCENE_TIMER_DIALOG_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "定时弹窗",
                    "场景列表定时弹窗看视频加速按钮点击",
                    "场景列表定时弹窗看视频加速按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }

            override fun onAdReady(adFrame: FrameLayout?) {
                // Fills the frame the dialog provides with a native ad, skipped or shown according
                // to the VIP flag passed in.
                AdManager.showNativeAd(
                    this@SceneListActivity,
                    adFrame!!,
                    SceneListNativeAdDelegate(adsViewModel, AdTrigger.AI_TIMER_DIALOG_NATIVE.value),
                    App.isVip()
                )
            }
        }
        // The listener is set before show, so every dialog event reaches it.
        dialog.show()

        viewModel.recordBehavior(
            BehaviorTrigger.AI_SCENE_TIMER_DIALOG_SHOW.value,
            "other",
            "userInto",
            "定时弹窗",
            "场景列表定时弹框展示",
            "场景列表定时弹框展示",
            "",
            "场景列表页",
            ""
        )
    }
}
