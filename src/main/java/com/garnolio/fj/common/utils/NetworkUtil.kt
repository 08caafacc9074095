package com.garnolio.fj.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** 网络状态 */
object NetworkUtil {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
