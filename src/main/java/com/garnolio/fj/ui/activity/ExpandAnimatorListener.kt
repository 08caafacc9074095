/*
 * Finishes a panel expansion by restoring full width and content height, then turning the arrow to
 * 180 degrees.
 */
package com.garnolio.fj.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 展开动画结束监听器，用于在动画结束后重置面板布局参数和箭头旋转角度。
 */
class ExpandAnimatorListener(
    private val layout: FrameLayout,
    private val view: View
): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Changing layout params in place needs this call to take effect.
        layout.requestLayout()
        view.animate().rotation(180f).setDuration(200).start()
    }
}
