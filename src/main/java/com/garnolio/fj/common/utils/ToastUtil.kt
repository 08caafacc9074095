/*
 * Shows a short toast near the top centre of the screen, using the ViewToastBinding layout
 * inflated from the App context on each call; a null or empty message returns before any work.
 * showShort and showToast pass their message to showTopToast unchanged, and instance gives Java
 * callers this same object.
 */
package com.garnolio.fj.common.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.garnolio.fj.App
import com.garnolio.fj.databinding.ViewToastBinding

/** 提示：顶部自定义样式的 Toast，主线程外调用会切回主线程 */
object ToastUtil {

    @JvmStatic
    val instance: ToastUtil get() = this

    @JvmStatic
    fun showTopToast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        runOnMain {
            val context = App.context
            val binding = ViewToastBinding.inflate(LayoutInflater.from(context))
            binding.textView.text = msg
            Toast(context).apply {
                @Suppress("DEPRECATION")
                view = binding.root
                setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 120)
                duration = Toast.LENGTH_SHORT
            }.show()
        }
    }

    @JvmStatic
    fun showShort(msg: String?) = showTopToast(msg)

    @JvmStatic
    fun showToast(msg: String?) = showTopToast(msg)
}
