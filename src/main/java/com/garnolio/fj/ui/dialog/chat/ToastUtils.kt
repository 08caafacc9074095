package com.garnolio.fj.ui.dialog.chat

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** 对话框内的提示：屏幕居中显示的短 Toast */
object ToastUtils {

    @JvmStatic
    fun showCenteredToast(context: Context, msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
