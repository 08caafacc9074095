/*
 * Shows one image prompt from a fixed set, chosen by an ImageType whose drawable fills the image
 * view. onCreate sizes the window to full width and content height, centres it, blocks cancelling
 * by outside touch and starts a three-second countdown that keeps the close area disabled. Tapping
 * the image or the close area dismisses first and then calls onClick or onClose on the optional
 * SimpleImageListener, and show passes the native ad container to onShow.
 */
package com.garnolio.fj.ui.dialog.h5

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseDialog
import com.garnolio.fj.databinding.DialogSimpleImageBinding

class SimpleImageDialog(
    private val type: ImageType,
    context: Context,
) : BaseDialog<DialogSimpleImageBinding>(context, R.style.FullScreenDialog) {
    private var listener: SimpleImageListener? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogSimpleImageBinding = DialogSimpleImageBinding.inflate(inflater)

    companion object {
        private fun onConfirmClick(
            dialog: SimpleImageDialog,
            view: View,
        ) {
            dialog.dismiss()
            dialog.listener?.onClick()
        }

        private fun onCloseClick(
            dialog: SimpleImageDialog,
            view: View,
        ) {
            dialog.dismiss()
            dialog.listener?.onClose()
        }
    }

    override fun initData() {
        binding.imageView.setOnClickListener { onConfirmClick(this, it) }
        binding.closeLayout.setOnClickListener { onCloseClick(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
            setGravity(Gravity.CENTER)
        }
        setCanceledOnTouchOutside(false)
        binding.imageView.setImageResource(type.drawableRes)
        startCountdown()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops ticks from writing into the close text after the dialog leaves the
        // screen.
        countDownTimer?.cancel()
    }

    override fun show() {
        // On the first show, super.show runs onCreate, so the image and countdown are set up
        // before onShow. A listener set after show misses this call.
        super.show()
        listener?.onShow(binding.nativeAdContainer)
    }

    fun setListener(listener: SimpleImageListener) {
        this.listener = listener
    }

    // The close button stays disabled for three seconds while the remaining time is shown.
    private fun startCountdown() {
        binding.closeLayout.isEnabled = false
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(3000L, 1000L) {
                override fun onTick(l: Long) {
                    // Truncating and adding one rounds up: 2999 ms left gives 2 + 1 = 3, 1998
                    // gives 2 and 999 gives 1, so the text counts 3, 2, 1.
                    val seconds = (l / 1000).toInt() + 1
                    binding.closeTimeText.text = "${seconds}s后可关闭"
                }

                // Re-enables the close area once the three seconds pass. The countdown text is
                // hidden but keeps its space, so the layout does not shift.
                override fun onFinish() {
                    binding.closeLayout.isEnabled = true
                    binding.closeTimeText.visibility = View.INVISIBLE
                }
            }
        countDownTimer?.start()
    }

    interface SimpleImageListener {
        fun onClick()

        fun onClose()

        fun onShow(container: ViewGroup?)
    }

    /**
     * Each subtype is a singleton that carries only the drawable this dialog shows.
     */
    sealed class ImageType(
        @param:DrawableRes val drawableRes: Int,
    ) {
        object SignMissType : ImageType(R.drawable.dialog_bg_sigin_miss_sign)

        object SignMissCompleteType : ImageType(R.drawable.dialog_bg_sigin_miss_sign_complete)

        object TodayTaskCompleteType : ImageType(R.drawable.dialog_bg_today_task_complete)

        object WlType : ImageType(R.drawable.dialog_bg_wl)

        object HasSignType : ImageType(R.drawable.dialog_bg_has_sign)

        object ErrorType : ImageType(R.drawable.dialog_bg_error)

        object TaskGuideType : ImageType(R.drawable.dialog_task_guide)
    }
}
