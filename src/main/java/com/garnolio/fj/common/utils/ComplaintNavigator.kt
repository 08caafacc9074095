/*
 * Sends the user to customer service, using the URL and jump type from the complaint config in
 * AppDataManager.systemInfoData. A missing or empty URL ends in a toast before the jump type is
 * read. Jump types 1 and 3 hand the URL to whatever app handles ACTION_VIEW, and 2 opens it in
 * WebActivity. Any other value, null included, does nothing.
 */
package com.garnolio.fj.common.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.ui.activity.WebActivity
import java.io.Serializable

object ComplaintNavigator {
    /** Request code of the external customer-service page; no screen reads its result. */
    const val COMPLAINT_REQUEST_CODE = 1003

    fun openCustomerService(activity: Activity) {
        val serviceUrl = AppDataManager.systemInfoData?.complaintConfig?.serviceUrl
        if (serviceUrl.isNullOrEmpty()) {
            ToastUtil.showTopToast("暂无客服，请稍后再试。")
            return
        }
        when (AppDataManager.systemInfoData?.complaintConfig?.jumpType) {
            1 -> {
                // A missing handler is caught here, as in case 3.
                val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl))
                // CLEAR_TASK works only together with NEW_TASK; with both, the task the viewer
                // opens in is cleared before it starts.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                try {
                    activity.startActivityForResult(
                        callIntent,
                        COMPLAINT_REQUEST_CODE
                    )
                } catch (_: ActivityNotFoundException) {
                    ToastUtil.showTopToast("暂无客服，请稍后再试。")
                }
            }
            2 -> {
                // With these two String values only the String branch of the loop below runs, so
                // WebActivity gets title and url as String extras.
                val pairs = arrayOf<Pair<String, Any?>>(
                    "title" to "在线客服",
                    "url" to serviceUrl
                )
                val intent = Intent(activity, WebActivity::class.java)
                // Copy each pair into the intent extras by value type
                for (pair in pairs) {
                    val (key, value) = pair
                    when (value) {
                        is String -> intent.putExtra(key, value)
                        is Int -> intent.putExtra(key, value)
                        is Long -> intent.putExtra(key, value)
                        is Boolean -> intent.putExtra(key, value)
                        is Float -> intent.putExtra(key, value)
                        is Double -> intent.putExtra(key, value)
                        is Bundle -> intent.putExtra(key, value)
                        is Serializable -> intent.putExtra(key, value)
                    }
                }
                activity.startActivity(intent)
            }
            3 -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl))
                    // Unlike case 1, the target app's existing task is kept, and any exception
                    // from the launch, not only a missing handler, is caught and shown as a toast.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (_: Exception) {
                    ToastUtil.showTopToast("未安装微信或不支持该操作")
                }
            }
            else -> Unit
        }
    }
}
