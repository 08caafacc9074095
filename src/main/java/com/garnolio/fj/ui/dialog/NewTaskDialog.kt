/*
 * Shows a full-screen dialog of four referral tasks, labelling each button from the task in
 * referralTaskStateData whose taskCode matches, and showing a coin amount that comes from the app
 * config or, failing that, from the WATCH_AD task. onCreate binds the views, fills them through
 * updateTaskViews and then wires the clicks, and updateTaskState swaps in new data and fills them
 * again. Task buttons only pass an index and the current status to tipListener, so the caller does
 * the actual work. The watch-ad counters hasLookAdNum and lookAdNumMax are shared by
 * updateTaskViews, rewardAdComplete and refreshWatchAdLabel, which decides whether that button
 * shows progress or a status.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garnolio.fj.R
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskStateData

/**
 * Views stay null until onCreate runs, so updateTaskState or rewardAdComplete called before the
 * dialog is shown change only the fields, not any text.
 */
class NewTaskDialog(
    context: Context,
    var referralTaskStateData: ReferralTaskStateData
) : Dialog(context, R.style.FullScreenDialog) {

    // 与外部组件交互的回调接口
    interface TipListener {
        fun close()
        fun onRewardComplete(rewardEventId: String)
        // index 0：WATCH_AD
        // index 1：FOLLOW_OFFICIAL
        // index 2：RECOMMEND_COMMENT
        // index 3：ORIGINAL_NOTE
        fun updateTaskStatus(index: Int,status:String)
    }

    private var watchAdButton: TextView? = null
    private var followButton: TextView? = null
    private var recommendButton: TextView? = null
    private var noteButton: TextView? = null
    private var rootLayout: RelativeLayout? = null
    private var closeButton: ImageView? = null
    private var coinNumText: TextView? = null

    /**
     * The generated setter is renamed so it does not clash on the JVM with setTipListener, which
     * has the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    /**
     * Both counters start at 0 and 3, and updateTaskViews overwrites them whenever a WATCH_AD task
     * is present.
     */
    var hasLookAdNum = 0
    var lookAdNumMax = 3  // Default fallback
    
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_task)

        // 初始化视图
        rootLayout = findViewById(R.id.rootView)
        // Every view is read through ?., so a missing id leaves that view unset instead of
        // throwing.
        watchAdButton = findViewById(R.id.taskButton1)
        followButton = findViewById(R.id.taskButton2)
        recommendButton = findViewById(R.id.taskButton3)
        noteButton = findViewById(R.id.taskButton4)
        closeButton = findViewById(R.id.close)
        coinNumText = findViewById(R.id.taskCoinNum)

        // 更新视图显示
        updateTaskViews()
        
        setupListeners()
    }

    /**
     * 更新任务状态数据并刷新视图
     */
    fun updateTaskState(data: ReferralTaskStateData) {
        this.referralTaskStateData = data
        updateTaskViews()
    }

    /**
     * 根据最新的状态更新按钮文本
     */
    private fun updateTaskViews() {
        // 更新金币数 - 保持优先使用 taskOne 配置
        coinNumText?.let { coinText ->
            val rewardAmount = AppDataManager.referralAppConfigData?.taskOne?.rewardCoinAmount
                ?: referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.rewardCoinAmount
                ?: 0L
            // For example, with no taskOne config and a WATCH_AD reward of 50, the text is "50".
            // If neither value exists, the text is "0".
            coinText.text = rewardAmount.toString()
        }

        // 更新 WATCH_AD
        referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.let {
            lookAdNumMax = it.requiredAdCount
            hasLookAdNum = it.completedAdCount
        }

        // 更新关注、评论、笔记状态
        referralTaskStateData.tasks?.find { it.taskCode == "FOLLOW_OFFICIAL" }?.let {
            // A null status goes through "" to the default label. A task missing from the list
            // keeps whatever text the layout gave its button.
            followButton?.text = getStatusLabel(it.taskStatus ?: "")
        }
        referralTaskStateData.tasks?.find { it.taskCode == "RECOMMEND_COMMENT" }?.let {
            recommendButton?.text = getStatusLabel(it.taskStatus ?: "")
        }
        referralTaskStateData.tasks?.find { it.taskCode == "ORIGINAL_NOTE" }?.let {
            noteButton?.text = getStatusLabel(it.taskStatus ?: "")
        }

        // 更新看广告特殊逻辑
        refreshWatchAdLabel()
    }

    /**
     * This writes the coin text again only when taskOne has an amount, so the WATCH_AD fallback
     * from updateTaskViews survives when the config is absent.
     */
    private fun setupListeners() {
        // 初始化金币视图 - 使用 taskOne 配置
        coinNumText?.let { coinText ->
            val rewardAmount = AppDataManager.referralAppConfigData?.taskOne?.rewardCoinAmount
            if (rewardAmount != null) {
                coinText.text = rewardAmount.toString()
            }
        }
        
        // 按钮点击监听
        watchAdButton?.setOnClickListener { onWatchAdClick(it) }
        // The indices 0 to 3 passed by the click handlers follow the order listed on TipListener.
        followButton?.setOnClickListener { onFollowClick(it) }
        recommendButton?.setOnClickListener { onRecommendCommentClick(it) }
        noteButton?.setOnClickListener { onNoteClick(it) }
        rootLayout?.setOnClickListener { onRootClick(it) }
        closeButton?.setOnClickListener { onCloseClick(it) }
    }

    /**
     * 看广告按钮点击
     */
    private fun onWatchAdClick(view: View) {
        // If tasks is null or has no WATCH_AD entry, the click is ignored and no callback fires.
        referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.let {
            tipListener?.updateTaskStatus(0, it.taskStatus ?: "")
        }
    }

    /**
     * 关注按钮点击
     */
    private fun onFollowClick(view: View) {
        referralTaskStateData.tasks?.find { it.taskCode == "FOLLOW_OFFICIAL" }?.let {
            tipListener?.updateTaskStatus(1, it.taskStatus ?: "")
        }
    }

    /**
     * 推荐评论按钮点击
     */
    private fun onRecommendCommentClick(view: View) {
        referralTaskStateData.tasks?.find { it.taskCode == "RECOMMEND_COMMENT" }?.let {
            tipListener?.updateTaskStatus(2, it.taskStatus ?: "")
        }
    }

    /**
     * 置顶评论/笔记按钮点击
     */
    private fun onNoteClick(view: View) {
        referralTaskStateData.tasks?.find { it.taskCode == "ORIGINAL_NOTE" }?.let {
            tipListener?.updateTaskStatus(3, it.taskStatus ?: "")
        }
    }

    /**
     * 关闭弹窗
     */
    private fun onCloseClick(view: View) {
        // The dialog is dismissed before the listener hears about it. A tap on the root layout
        // that no child consumes takes the same path.
        dismiss()
        tipListener?.close()
    }

    /**
     * 点击外部关闭弹窗
     */
    private fun onRootClick(view: View) {
        dismiss()
        tipListener?.close()
    }

    // 根据任务状态返回按钮文本
    private fun getStatusLabel(status: String): String {
        // Any unknown status, or the empty string, gets the default label.
        return when (status) {
            "CLAIMED" -> "已完成"
            "PENDING_REVIEW" -> "审核中"
            "PENDING_CLAIM" -> "待领取"
            "REJECTED" -> "重新提交"
            else -> "去完成"
        }
    }

    // 外部控制的方法，里面完成UI调整，当广告主动触发后，数量自动增加1（不超过最大次数）
    fun rewardAdComplete(eventId: String) {
        // 当广告奖励触发时，视图刷新
        if (hasLookAdNum < lookAdNumMax) {
            // The count never rises past lookAdNumMax. With max 3 and count 3 it stays 3, and a
            // count already above max is pulled down to max.
            hasLookAdNum++
        } else {
            hasLookAdNum = lookAdNumMax
        }
        refreshWatchAdLabel()
        // Only the local count changes here. The task status stays the same until updateTaskState
        // delivers new data.
        tipListener?.onRewardComplete(eventId)
    }

    private fun refreshWatchAdLabel() {
        val watchAdTask = referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }
        val status = watchAdTask?.taskStatus

        // The server status wins first: PENDING_CLAIM shows the claim label whatever the count.
        // With no status and max 3, a count of 0 shows the default label, 2 shows "2/3", and 3
        // falls to the claim label.
        val label: String = when {
            status == "CLAIMED" -> "已完成"
            // 云端已经算作完成，不管 local 有没有广告次数，都直接显示待领取
            status == "PENDING_CLAIM" -> "待领取"
            // 云端还没说待领取，且本地还没到最大次数，显示进度
            hasLookAdNum < lookAdNumMax -> {
                if (hasLookAdNum > 0) {
                    "${hasLookAdNum}/${lookAdNumMax}"
                } else {
                    "去完成"
                }
            }
            else -> "待领取"
        }
        watchAdButton?.text = label
    }

}
