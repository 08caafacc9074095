package com.garnolio.fj.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.garnolio.fj.common.utils.runOnMain
import com.quatetia.splash.databinding.ViewToastSplashBinding

/** 屏幕居中的提示 Toast（view_toast_splash 样式），主线程外调用会切回主线程 */
object SplashToast {

    fun showCenteredToast(context: Context, msg: String?) {
        if (msg.isNullOrEmpty()) return
        // The application context outlives the dialog that asked for the toast.
        val appContext = context.applicationContext ?: context
        runOnMain {
            val binding = ViewToastSplashBinding.inflate(LayoutInflater.from(appContext))
            binding.text.text = msg
            Toast(appContext).apply {
                @Suppress("DEPRECATION")
                view = binding.root
                setGravity(Gravity.CENTER, 0, 0)
                duration = Toast.LENGTH_SHORT
            }.show()
        }
    }
}
