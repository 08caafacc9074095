/*
 * Passes NewTaskDialog callbacks to MainActivity. Reward completion is reported through the main
 * view model, and status changes go to MainActivity.onTaskStateChanged with this dialog.
 */
package com.garnolio.fj.ui.activity

import com.garnolio.fj.ui.dialog.NewTaskDialog

/** 首页「新任务」弹窗回调：奖励完成上报与任务状态流转。 */
class MainNewTaskListener(
    private val activity: MainActivity,
    private val dialog: NewTaskDialog
) : NewTaskDialog.TipListener {

    override fun onRewardComplete(eventId: String) {
        MainActivity.getMainViewModel(activity).reportRewardComplete(eventId)
    }

    override fun updateTaskStatus(taskId: Int, taskStatus: String) {
        MainActivity.onTaskStateChanged(activity, taskId, taskStatus, dialog)
    }

    override fun close() {
    }
}
