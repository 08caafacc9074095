/*
 * A rewarded-ad task that, after the user earns the reward and the ad closes, puts the chosen AI
 * character into one scene's chat list. It saves that list to shared preferences, refreshes the
 * adapter and closes the picker dialog. onReward only records the reward in shouldDismiss, and
 * onAdClose does the work, so the reward must come before the close. A close with no reward
 * changes nothing beyond the base class. When the scene then meets a chat-count condition, the
 * matching chat screen opens with the scene attached.
 */
package com.garnolio.fj.ui.activity

import ad.splash.RewardAdTask
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.scene.ChatsData
import com.garnolio.fj.ui.activity.chat.ThereChatActivity
import com.garnolio.fj.ui.activity.chat.TwoChatActivity
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.ui.dialog.scene.AddAIPeopleDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import java.io.Serializable
import adprovider.AdProviderApi

class SceneListAddPeopleRewardTask(
    groupId: String,
    private val aiDetails: AIDetailsData?,
    private val chatIndex: Int,
    private val activity: SceneListActivity,
    private val position: Int,
    private val addPeopleDialog: AddAIPeopleDialog,
    model: AdsViewModel,
    triggerPoint: String,
    dialog: LoadingDialog
) : RewardAdTask(
    model,
    triggerPoint,
    groupId,
    false,
    0,
    dialog
) {
    /**
     * Set to true only in onReward when the reward is granted, and read in onAdClose.
     */
    var shouldDismiss: Boolean = false
    override fun onAdClose(provider: AdProviderApi, placement: String) {
        super.onAdClose(provider, placement)
        // 获得奖励后，关闭广告时添加人物并关闭弹窗
        if (shouldDismiss) {
            // The first value is always 0; if aiDetails is null, every other field of the new
            // entry is null.
            val newchatsData = ChatsData(0,aiDetails?.id,aiDetails?.aiName,aiDetails?.avatar,aiDetails?.prompt,aiDetails?.introduction)

            // -1 appends the entry, 0 or 1 replaces that slot, and any other index leaves the list
            // unchanged; if chats is a MutableList, set on a slot past its end throws.
            when(chatIndex) {
                -1-> activity.getSceneListAdapter().getSceneList()?.getOrNull(position)?.chats?.add(newchatsData)

                0-> activity.getSceneListAdapter().getSceneList()?.getOrNull(position)?.chats?.set(0,newchatsData)

                1-> activity.getSceneListAdapter().getSceneList()?.getOrNull(position)?.chats?.set(1,newchatsData)
            }
            //sceneData要本地化保存一下
            activity.getSceneListAdapter()
                .getSceneList()?.getOrNull(position)?.id?.let {
                    // The key is "scene_chats_" plus the scene id, so id 7 gives "scene_chats_7";
                    // nothing is saved when the scene or its id is null.
                    SharedPrefsUtils.putObject(activity, "scene_chats_"+it,
                        activity.getSceneListAdapter().getSceneList()?.getOrNull(position)?.chats)
                }
            val adapter: RecyclerView.Adapter<*> = activity.getSceneListAdapter()
            // The whole list is redrawn because the changed row is not signalled on its own.
            adapter.notifyDataSetChanged()
            addPeopleDialog.dismiss()
            // Takes the last element of sceneType as text, so a string "s2" gives "2"; it is null
            // when sceneType is missing or empty.
            val sceneType=activity.getSceneListAdapter()
                .getSceneList()?.getOrNull(position)?.sceneType?.lastOrNull()?.toString()
            //如果是双人的描述词
            if (sceneType == "2" && activity.getSceneListAdapter()
                    .getSceneList()?.getOrNull(position)?.chats?.size ==1){
                // Two-person case, which needs exactly one chat after the change: it logs that
                // chat's aiId under the activity tag and then opens TwoChatActivity.
                AppLogger.logEvent(activity.getTag(), activity.getSceneListAdapter()
                    .getSceneList()?.getOrNull(position)?.chats?.getOrNull(0)?.aiId.toString())
                val sceneData=activity.getSceneListAdapter()
                    .getSceneList()?.getOrNull(position)
                    val intent = Intent(activity, TwoChatActivity::class.java)
                // The scene is attached as "SceneData" only if it is Serializable; otherwise the
                // screen starts without it.
                if (sceneData is Serializable) {
                    intent.putExtra("SceneData", sceneData)
                }
                activity.startActivity(intent)

            }
            // Three-person case, which needs exactly two chats: it opens ThereChatActivity with
            // the same extra rule and no log event. The tracking event below is sent on every
            // rewarded close, whichever screen opens.
            if (sceneType == "3" && activity.getSceneListAdapter()
                    .getSceneList()?.getOrNull(position)?.chats?.size ==2){
                val sceneData=activity.getSceneListAdapter()
                    .getSceneList()?.getOrNull(position)
                val intent = Intent(activity, ThereChatActivity::class.java)
                if (sceneData is Serializable) {
                    intent.putExtra("SceneData", sceneData)
                }
                activity.startActivity(intent)
            }
            //选人弹窗按钮点击打点
            activity.getSceneViewModel().trackEvent(
                BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_CLICK.value,  "other", "userClick",
                "选人弹窗", "场景列表选择该人物按钮点击", "场景列表选择该人物按钮点击", "",
                "场景列表页", "")
        }
    }

    override fun onReward(
        provider: AdProviderApi,
        placement: String,
        rewarded: Boolean,
        rewardType: Int,
        extras: Bundle?,
    ) {
        super.onReward(provider, placement, rewarded, rewardType, extras)
        // A false reward leaves the flag as it was, so a later close does not add the character.
        if (rewarded) {
            // 在广告被关闭之后再添加人物
            shouldDismiss = true
        }
    }
}
