/*
 * Shows a full-screen dialog where the user fills one or two role slots of a multi-person scene
 * with AI characters. onCreate binds the views, then setupViews draws avatars from dataBean.chats,
 * hands the ad container to the listener and wires the taps. Tapping a role image opens
 * AddAIPeopleDialog for slot 0 or 1, and a pick there flows into lookAds, which rewrites
 * dataBean.chats, closes the picker, notifies the listener and reloads one avatar. dataBean is
 * shared mutable state that is passed back on confirm.
 */
package com.garnolio.fj.ui.dialog.square

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.square.Chats
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import com.garnolio.fj.ui.dialog.scene.AddAIPeopleDialog

/**
 * 选择多人场景角色对话框
 * @param context 上下文对象
 * @param dataBean 包含场景信息和聊天对象的数据Bean
 * @param aIListData AI角色列表数据
 * @param type 场景类型，0:一对一，其他:一对二
 */
class SelectRoleDialog(
    context: Context,
    var dataBean: MultiSceneData,
    var aIListData: List<AIDetailsData>,
    var type: Int
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Holds the most recent picker so lookAds can dismiss it; it is replaced on each tap of a role
     * image.
     */
    private var addPeopleDialog: AddAIPeopleDialog? = null

    private var titleText: TextView? = null
    private var role1Image: ImageView? = null
    private var role2Image: ImageView? = null
    private var confirmText: TextView? = null
    private var backButton: ImageView? = null
    private var roleCardView: CardView? = null

    /**
     * Stays null until setTipListener is called; every callback goes through a safe call, so
     * nothing is sent while it is unset.
     */
    private var tipListener: SelectRoleDialog.TipListener? = null

    private var nativeAdContainer: FrameLayout? = null

    /**
     * Host callbacks: onConfirm receives the edited dataBean, onRoleChanged follows each pick,
     * onRoleSelected follows a removal in the picker, close follows the back button, and showAd
     * receives the ad container during setup.
     */
    interface TipListener {
        fun onConfirm(data: MultiSceneData)
        fun onRoleSelected(data: AIDetailsData?,type: Int)
        fun close()
        fun showAd(nativeAdContainer: FrameLayout?)
        fun onRoleChanged(data: AIDetailsData?, index: Int)
    }

    /**
     * 添加或替换角色
     */
    fun lookAds(data: AIDetailsData?, index: Int) {
        // 创建新的Chats对象，并将其添加到dataBean.chats列表中
        val chats = Chats("0", data?.id, data?.aiName, data?.avatar, data?.prompt, data?.introduction)

        // 获取可修改的聊天列表
        val currentChats = dataBean.chats?.toMutableList() ?: mutableListOf()

        // 确定最大角色数量
        val maxRoles = if (type == 0) 1 else 2

        // 更新或添加角色
        if (index < currentChats.size) {
            // 更新现有角色
            currentChats[index] = chats
        } else if (index < maxRoles) {
            // 添加新角色
            currentChats.add(chats)
        }

        // 更新dataBean中的聊天列表
        dataBean.chats = currentChats

        // 关闭添加角色对话框
        addPeopleDialog?.dismiss()

        // 通知监听器角色已更改
        tipListener?.onRoleChanged(data, index)

        // 更新UI显示. A role added while slot one is empty lands in slot one, whichever image was
        // tapped.
        if (currentChats.getOrNull(0) === chats) {
            // 更新角色1图像
            role1Image?.let {
                // Example: type 1, chats empty, user taps role2 (index 1). Index 1 is not below
                // size 0 but is below maxRoles 2, so the entry is appended at position 0 and
                // role1Image shows the avatar.
                GlideUtils.loadThumbnail(context, data?.avatar, it)
            }
        } else {
            // 更新角色2图像
            role2Image?.let {
                // Reached when the new entry is not at position 0, such as a replacement at index
                // 1 in a two-entry list.
                GlideUtils.loadThumbnail(context, data?.avatar, it)
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below; the nullable fields absorb
        // any id that is absent from it.
        setContentView(R.layout.dialog_select_role)

        // 初始化视图组件
        titleText = findViewById(R.id.title)
        role1Image = findViewById(R.id.role1)
        role2Image = findViewById(R.id.role2)
        confirmText = findViewById(R.id.sure)
        backButton = findViewById(R.id.back)
        nativeAdContainer = findViewById(R.id.nativeAdView)
        // This card holds the second slot, and setupViews hides it when type is 0.
        roleCardView = findViewById(R.id.roleCard2)

        setupViews()
    }

    fun setupViews() {
        // 根据 type 设置布局
        // type=0 为一对一聊天，隐藏 roleCardView；其他为一对二聊天，显示 roleCardView
        if (type ==0) {
            roleCardView?.visibility = View.GONE
        } else {
            roleCardView?.visibility = View.VISIBLE
        }

        // Only a list of exactly one or two entries draws avatars; any other size leaves the
        // images as laid out.
        val chats = dataBean.chats ?: emptyList()
        if (chats.size == 2) {
            // 显示两个角色的头像
            role1Image?.let { GlideUtils.loadThumbnail(context, chats[0].avatar, it) }
            role2Image?.let { GlideUtils.loadThumbnail(context, chats[1].avatar, it) }
        } else if (chats.size == 1) {
            // 显示单个角色的头像
            role1Image?.let { GlideUtils.loadThumbnail(context, chats[0].avatar, it) }
        }
        
        // 显示广告
        tipListener?.showAd(nativeAdContainer)

        // 设置返回按钮点击事件
        backButton?.setOnClickListener {
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            dismiss()
            tipListener?.close()
        }

        // 设置确定按钮点击事件
        confirmText?.setOnClickListener {
            // The listener gets the same dataBean instance that lookAds has edited, not a copy.
            dismiss()
            tipListener?.onConfirm(dataBean)
        }

        // 角色1点击事件
        role1Image?.setOnClickListener {
            // The slot index is captured here and carried through the picker's callbacks into
            // lookAds.
            showAddAIPeopleDialog(aIListData, type, 0)
        }

        // 角色2点击事件
        role2Image?.setOnClickListener {
            showAddAIPeopleDialog(aIListData, type, 1)
        }
    }

    /**
     *  显示添加角色对话框
     */
    fun showAddAIPeopleDialog(aisData: List<AIDetailsData>, type: Int, index: Int) {
        // 获取当前选中的 AI ID
        val selectedAiId1 = dataBean.chats?.getOrNull(0)?.aiId ?: 0
        // An empty slot is passed to the picker as 0.
        val selectedAiId2 = dataBean.chats?.getOrNull(1)?.aiId ?: 0

        // 创建并显示 AddAIPeopleDialog 对话框
        addPeopleDialog = AddAIPeopleDialog(
            context,
            aisData,
            selectedAiId1,
            selectedAiId2,
            dataBean.sceneType.toString().dropLast(2)
        ).apply {
            // 设置角色选择监听器
            setTipListener(object : AddAIPeopleDialog.AIPeopleSelectListener {
                override fun onSelected(data: AIDetailsData?) {
                    lookAds(data, index)
                }

                override fun onRemoved(data: AIDetailsData?) {
                    // 通知监听器（本对话框的监听器，不是 apply 接收者 AddAIPeopleDialog 的）
                    this@SelectRoleDialog.tipListener?.onRoleSelected(data,index)
                }
            })
        }

        // 显示对话框
        addPeopleDialog?.show()
    }

    /**
     * Call this before show, since onCreate runs setupViews, which sends showAd only if a listener
     * is already set.
     */
    fun setTipListener(listener: SelectRoleDialog.TipListener) {
        this.tipListener = listener
    }
}
