/*
 * Spins the given view back to zero rotation over 200 ms whenever the animation it listens to
 * ends.
 */
package com.garnolio.fj.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 箭头视图恢复动画监听器。
 */
class ArrowResetListener(
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animate().rotation(0f).setDuration(200).start()
    }
}
