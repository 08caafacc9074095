/*
 * Full-screen loading dialog whose image spins endlessly, with a cancel view that dismisses it.
 * The animator is built in onCreate, started in onStart and cancelled in onStop and dismiss, so it
 * runs only while the dialog is shown.
 */
package com.garnolio.fj.ui.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.garnolio.fj.R

class LoadingDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var rotationAnimator: ObjectAnimator? = null

    override fun dismiss() {
        // Cancelling an animator that has already stopped does nothing, so repeating this after
        // onStop is harmless.
        rotationAnimator?.cancel()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_loading)

        // 使用属性动画实现旋转
        rotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.loading_img), "rotation", 0f, 360f).apply {
            // One full 0–360° turn per second; the linear interpolator keeps the speed even, so
            // there is no slowdown at each repeat.
            duration = 1000 // 1秒
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        rotationAnimator?.start()
    }

    override fun onStop() {
        super.onStop()
        rotationAnimator?.cancel()
    }
}
