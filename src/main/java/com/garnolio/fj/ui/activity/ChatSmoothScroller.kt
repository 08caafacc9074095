/*
 * Slows list smooth scrolling in proportion to screen density and lands the target item at the
 * top.
 */
package com.garnolio.fj.ui.activity

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 自定义平滑滚动器，每像素滚动耗时为 100 / densityDpi 毫秒。
 */
class ChatSmoothScroller(activity: ChatActivity): LinearSmoothScroller(activity) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // 设置每个像素移动的毫秒数，值越大越慢
        return 100f / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        // 让目标项对齐到列表顶部
        return SNAP_TO_START
    }
}
