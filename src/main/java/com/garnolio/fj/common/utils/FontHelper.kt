/*
 * Maps three integer style codes to font file names and leaves the loading and applying of
 * typefaces to RemoteFontManager. applyStyle walks a view tree depth-first and applies the chosen
 * file to each TextView it reaches. applyToGroup and applyToTextView are narrower entry points
 * onto the same path. init and preloadAll start downloads for all three files and swallow any
 * exception.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/**
 * 字体辅助类，统一通过 RemoteFontManager 处理 Typeface 的应用。
 */
object FontHelper {
    const val STYLE_REGULAR = 0
    const val STYLE_MEDIUM = 1
    const val STYLE_BOLD = 2

    /**
     * 对外暴露：根据样式返回 Typeface，可能为 null。
     */
    fun typefaceFor(context: Context, style: Int): Typeface? {
        val fileName = fileName(style)
        // Whatever RemoteFontManager returns is passed straight through, including null.
        return RemoteFontManager.loadCachedTypeface(context, fileName)
    }

    fun applyToGroup(group: android.view.ViewGroup?, style: Int = STYLE_REGULAR) {
        applyStyle(group, style, recursive = true)
    }

    private fun applyToView(view: View, fileName: String, recursive: Boolean, useCache:Boolean) {
        if (view is TextView) {
            RemoteFontManager.applyTextView(view, fileName, useCache)
        }
        // Children are visited only when recursive is true; otherwise only the root itself is
        // styled.
        if (recursive && view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                applyToView(view.getChildAt(i), fileName, recursive, useCache)
            }
        }
    }

    fun applyToTextView(view: TextView?, style: Int = STYLE_REGULAR, useCache: Boolean = true) {
        if (view == null) return
        RemoteFontManager.applyTextView(view, fileName(style), useCache)
    }

    fun release() { /* 无操作 */ }

    fun applyStyle(root: View?, style: Int = STYLE_REGULAR, recursive: Boolean = true) {
        if (root == null) return
        val fileName = fileName(style)
        // This path always passes useCache as true, while applyToTextView lets the caller choose.
        applyToView(root, fileName, recursive, true)
    }

    /**
     * Out-of-range styles are clamped first, so 5 selects the bold file and -1 the regular one.
     */
    private fun fileName(style: Int): String = when (style.coerceIn(0,2)) {
        STYLE_MEDIUM -> "sourcehansanscn_medium.otf"
        STYLE_BOLD -> "sourcehansanscn_bold.otf"
        else -> "sourcehansanscn_regular.otf"
    }

    /**
     * 应用启动时（子线程）初始化：加载已下载的字体，缺失的在后台下载。
     */
    fun init(context: Context) {
        preloadAll(context)
    }

    /**
     * One try block covers all three calls, so an exception while starting the regular download
     * also skips the medium and bold ones.
     */
    fun preloadAll(context: Context) {
        try {
            RemoteFontManager.startDownload(context.applicationContext, "sourcehansanscn_regular.otf")
            RemoteFontManager.startDownload(context.applicationContext, "sourcehansanscn_medium.otf")
            RemoteFontManager.startDownload(context.applicationContext, "sourcehansanscn_bold.otf")
        } catch (_: Exception) { }
    }
}
