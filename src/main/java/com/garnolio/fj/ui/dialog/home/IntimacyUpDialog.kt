/*
 * Full-screen dialog that hands its native ad container to a listener once the layout is inflated
 * and tells that listener about every dismiss() call. Set the listener before the dialog is first
 * shown, because onCreate fires the ad callback only once.
 */
package com.garnolio.fj.ui.dialog.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.garnolio.fj.R

class IntimacyUpDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    var nativeAdView: FrameLayout? = null
    private var backButton: ImageView? = null

    interface IntimacyTipListener {
        fun sure()
        fun close()
        fun onNativeAdViewReady(adView: FrameLayout?)
    }

    /**
     * The JVM name keeps the generated setter from clashing with setTipListener, which has the
     * same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: IntimacyTipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: IntimacyTipListener?) {
        tipListener = listener
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intimacy_up)
        nativeAdView = findViewById(R.id.nativeAdView)
        backButton = findViewById(R.id.back)
        setupListeners()
    }

    fun setupListeners() {
        // nativeAdView is null here if the layout has no view with that id.
        tipListener?.onNativeAdViewReady(nativeAdView)

        backButton?.setOnClickListener {
            dismiss()
        }
    }
}
