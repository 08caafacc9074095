package com.garnolio.fj.common.utils

import android.content.Context
import android.net.ConnectivityManager

/** 网络状态 */
object NetworkUtil {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        return info.isConnected
    }
}
