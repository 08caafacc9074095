/*
 * Reads and writes the system clipboard as plain text. getClipText scans the items of the primary
 * clip and returns the first non-blank text, trying each item's raw text before coerceToText. When
 * no text is found it calls logClipFailure, which logs whether the context is a focused Activity
 * and whether the background clipboard permission is granted. setClipText replaces the primary
 * clip with one plain-text item.
 */
package com.garnolio.fj.common.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

object ClipboardUtils {
    const val TAG = "ClipboardUtils"

    const val PERMISSION_READ_CLIPBOARD_IN_BACKGROUND =
        "android.permission.READ_CLIPBOARD_IN_BACKGROUND"

    /**
     * 读剪贴板中第一段非空白文本，读取失败时返回 null。
     */
    fun getClipText(context: Context): String? {
        // The as? cast gives null if the service is not a ClipboardManager, and that case then
        // follows the null-clip failure path.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = clipboard?.primaryClip
        if (clip == null) {
            logClipFailure(context, "primaryClip is null")
            return null
        }
        val count = clip.itemCount
        for (i in 0 until count) {
            val item = clip.getItemAt(i) ?: continue
            // Returning from inside let leaves getClipText at once, so later items are not
            // examined after a non-blank text is found.
            item.text?.toString()?.takeIf { it.isNotBlank() }?.let { return it }
            // 兜底：尝试将条目内容强制转换为文本
            runCatching { item.coerceToText(context)?.toString() }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?.let { return it }
        }
        logClipFailure(context, "no text, itemCount=${clip.itemCount}")
        return null
    }

    fun logClipFailure(context: Context, reason: String) {
        // Non-Activity contexts report false, since only an Activity has a window that can hold
        // focus.
        val hasFocus = if (context is Activity) context.hasWindowFocus() else false
        val bgGranted =
            context.checkSelfPermission(PERMISSION_READ_CLIPBOARD_IN_BACKGROUND) ==
                PackageManager.PERMISSION_GRANTED
        AppLogger.logError(
            TAG,
            "getClipText failed: $reason, hasWindowFocus=$hasFocus, readClipboardInBackground=$bgGranted"
        )
    }

    /**
     * 写剪贴板
     */
    fun setClipText(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

}
