/*
 * Shows a full-screen picker for three chat modes, ordinary (1), love (2) and immerse (3), and
 * reports the choice through ModeChangeListener. onCreate binds the views and then calls
 * refreshModeState, which reads chatModeUnlockData to hide lock badges, mark the current mode and
 * wire every click handler; setData repeats that pass with new data. The choice lives in
 * selectedMode, is changed only by row clicks or refreshes, and is handed to the listener when the
 * confirm button is pressed.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.TextGradientUtils
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData

/**
 * chatModeUnlockData may be null or may be set before the dialog is shown; with null data the lock
 * badges keep their layout visibility and no row is marked as selected.
 */
class ChangeModelDialog(context: Context, var chatModeUnlockData: ChatModeUnlockData?) :
    Dialog(context, R.style.FullScreenDialog) {

    private var backLayout: LinearLayout? = null
    private var confirmButton: TextView? = null

    private var ordinaryModelLayout: LinearLayout? = null
    private var immerseModelLayout: LinearLayout? = null
    private var loveModelLayout: LinearLayout? = null

    private var ordinarySelectedIcon: ImageView? = null
    private var immerseSelectedIcon: ImageView? = null
    private var loveSelectedIcon: ImageView? = null

    private var immerseLockLayout: LinearLayout? = null
    private var loveLockLayout: LinearLayout? = null

    private var immerseLockCount: TextView? = null
    private var loveLockCount: TextView? = null

    private var ordinaryModelDesc: TextView? = null
    private var loveModelDesc: TextView? = null
    private var immerseModelDesc: TextView? = null

    /**
     * Mode that confirm reports: it stays 0 until a row is picked or the data names mode 1, 2 or
     * 3. A currentMode outside 1..3 leaves the previous value in place and every icon unmarked.
     */
    private var selectedMode = 0

    /**
     * onLockedModeClicked receives 2 or 3 for a blocked love or immerse row, and close fires on
     * every dismiss, including the one run by the confirm button.
     */
    interface ModeChangeListener {
        fun onModeConfirmed(mode: Int)
        fun onLockedModeClicked(mode: Int)
        fun close()
    }

    var tipListener: ModeChangeListener? = null


    /**
     * Every path that closes the dialog through dismiss, such as the back and confirm buttons,
     * ends with close() on the listener.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_model)
        // Must follow setContentView, because it looks the three count labels up in the inflated
        // layout.
        applyContinueCountStyles()
        // 初始化视图
        confirmButton = findViewById(R.id.button)
        backLayout = findViewById(R.id.back)
        // 模式布局
        ordinaryModelLayout = findViewById(R.id.ordinary_model)
        immerseModelLayout = findViewById(R.id.immerse_model)
        loveModelLayout = findViewById(R.id.love_model)

        // 锁定布局
        immerseLockLayout = findViewById(R.id.immerse_model_lock_layout)
        loveLockLayout = findViewById(R.id.love_model_lock_layout)

        // 选中图标
        ordinarySelectedIcon = findViewById(R.id.iv_ordinary_model_selected)
        immerseSelectedIcon = findViewById(R.id.iv_immerse_model_selected)
        loveSelectedIcon = findViewById(R.id.iv_love_model_selected)

        // 锁定次数
        immerseLockCount = findViewById(R.id.tv_immerse_model_lock_count)
        loveLockCount = findViewById(R.id.tv_love_model_lock_count)

        // 模式描述
        ordinaryModelDesc = findViewById(R.id.tv_ordinary_model_desc)
        loveModelDesc = findViewById(R.id.tv_love_model_desc)
        immerseModelDesc = findViewById(R.id.tv_immerse_model_desc)

        // 初始化数据和状态
        refreshModeState()

        FontHelper.applyToTextView(ordinaryModelDesc)
        FontHelper.applyStyle(ordinarySelectedIcon)
        FontHelper.applyToTextView(loveModelDesc)
        FontHelper.applyStyle(loveSelectedIcon)
        FontHelper.applyToTextView(immerseModelDesc)
        FontHelper.applyStyle(immerseSelectedIcon)
    }

    /**
     * If this runs before onCreate, the views are still null and the ?. calls in refreshModeState
     * do nothing; onCreate then repeats the refresh with the data stored here.
     */
    fun setData(chatModeUnlockData: ChatModeUnlockData) {
        this.chatModeUnlockData = chatModeUnlockData
        refreshModeState()
    }

    /**
     * Rebuilds the visible state from chatModeUnlockData and registers all click listeners again,
     * replacing the earlier ones, so it can run each time new data arrives.
     */
    private fun refreshModeState() {
        // 检查锁定状态并更新UI
        chatModeUnlockData?.let {
            // Lock layouts are only ever hidden here and never shown again, so data that marks a
            // mode locked after it was unlocked leaves its badge hidden.
            if (it.unlimitedUnlocked)
                immerseLockLayout?.visibility = View.INVISIBLE
            if (it.loveUnlocked)
                loveLockLayout?.visibility = View.INVISIBLE
        }

        // 清空锁定次数
        immerseLockCount?.text = ""
        loveLockCount?.text = ""

        // 重置所有选中图标
        ordinarySelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
        immerseSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
        loveSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)

        // 根据当前模式设置选中状态
        when {
            // Example: currentMode 2 sets selectedMode to 2 and marks the love icon, since love is
            // mode 2 and immerse is mode 3 throughout this class.
            chatModeUnlockData?.currentMode == 1 -> {
                selectedMode = 1
                ordinarySelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            }

            chatModeUnlockData?.currentMode == 2 -> {
                selectedMode = 2
                loveSelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            }

            chatModeUnlockData?.currentMode == 3 -> {
                selectedMode = 3
                immerseSelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            }
        }

        // 设置点击事件
        ordinaryModelLayout?.setOnClickListener {
            ordinarySelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            immerseSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            loveSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            selectedMode = 1
        }

        loveModelLayout?.setOnClickListener {
            // Comparing with false means only an explicit locked flag blocks the row; with null
            // data the comparison fails and the row becomes selectable. A blocked click leaves
            // selectedMode and the icons unchanged.
            if (chatModeUnlockData?.loveUnlocked == false) {
                tipListener?.onLockedModeClicked(2)
                return@setOnClickListener
            }
            loveSelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            immerseSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            ordinarySelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            selectedMode = 2
        }

        immerseModelLayout?.setOnClickListener {
            if (chatModeUnlockData?.unlimitedUnlocked == false) {
                tipListener?.onLockedModeClicked(3)
                return@setOnClickListener
            }
            immerseSelectedIcon?.setImageResource(R.drawable.ic_change_model_true)
            ordinarySelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            loveSelectedIcon?.setImageResource(R.drawable.ic_change_model_false)
            selectedMode = 3
        }

        // 确认按钮
        confirmButton?.setOnClickListener {
            // dismiss runs first, so the listener's close() is called before onModeConfirmed
            // receives the mode.
            dismiss()
            tipListener?.onModeConfirmed(selectedMode)
        }

        // 返回按钮
        backLayout?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 设置三个模式计数文字的样式。
     */
    private fun applyContinueCountStyles() {
        // Gives the three continue-count labels the white gradient text style once, when the
        // dialog is created.
        intArrayOf(
            R.id.tv_continue_count_ordinary,
            R.id.tv_continue_count_immerse,
            R.id.tv_continue_count_love
        ).forEach { id ->
            val tv: TextView = findViewById(id)
            TextGradientUtils.applyWhiteGradient(tv)
        }
    }
}
