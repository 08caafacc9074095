/*
 * Handles the update dialog buttons. Download opens the APK path through an ACTION_VIEW intent.
 * Close reports the update channel ID, then finishes MainActivity for a forced update or dismisses
 * the dialog otherwise. With null data, both buttons do nothing.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.remote.SystemUpdataData
import com.garnolio.fj.ui.dialog.UpdataDialog

/** 更新弹窗点击：跳转下载链接；强制更新时点击关闭将结束当前页面。 */
class MainUpdateListener(
    private val data: SystemUpdataData?,
    private val activity: MainActivity,
    private val dialog: UpdataDialog
) : UpdataDialog.UpdataClickListener {

    override fun onClick() {
        data?.let { updateData ->
            val url = updateData.apkPath
            if (url.isNullOrEmpty() || !URLUtil.isValidUrl(url)) {
                ToastUtil.instance.showTopToast("下载地址无效")
                return
            }
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                // For a forced update the dialog stays open after the link opens, so the user
                // cannot get past it.
                if (!updateData.isForceUpdate) {
                    dialog.dismiss()
                }
            } catch (_: Exception) {
                ToastUtil.instance.showTopToast("无法打开下载链接")
            }
        }
    }

    override fun onClose() {
        if (data != null) {
            MainActivity.getMainViewModel(activity)
                .reportUpdateClose(data.tksyVersionUpdateSubChannelId.toString())
        }
        data?.let {
            if (it.isForceUpdate) {
                activity.finish()
            } else {
                dialog.dismiss()
            }
        }
    }

}
