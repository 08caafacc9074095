/*
 * Full-screen dialog with a title, a confirm button, a back button and a frame for a native ad,
 * forwarding user actions to a TipListener. The listener must be assigned before the dialog is
 * first shown, because onCreate binds the clicks and hands the ad frame to it only then. Each
 * dismiss call, including the back button's, also calls the listener's close.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garnolio.fj.R

class InsufficientAmountDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * The JVM name keeps this generated setter from clashing with the explicit setTipListener
     * function, which has the same JVM signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    private var titleView: TextView? = null
    private var confirmButton: TextView? = null
    private var backButton: ImageView? = null
    var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun onConfirm()
        fun onNativeAdViewReady(nativeAdView: FrameLayout?)
        fun close()
    }

    override fun dismiss() {
        super.dismiss()
        // close runs after the base dismiss has finished.
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_insufficient_amount)

        titleView = findViewById(R.id.title)
        confirmButton = findViewById(R.id.button)
        backButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        bindClickListeners()
    }

    fun bindClickListeners() {
        confirmButton?.setOnClickListener {
            tipListener?.onConfirm()
        }
        backButton?.setOnClickListener {
            dismiss()
        }
        // This runs from onCreate, so a listener assigned afterwards never receives the ad frame.
        tipListener?.onNativeAdViewReady(nativeAdView)
    }
}
