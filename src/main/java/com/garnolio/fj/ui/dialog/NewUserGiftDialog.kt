/*
 * Shows a full-screen dialog with a background image, a confirm button, a back button and an ad
 * container, and hands user actions to an optional TipListener. onCreate looks up the views, wires
 * the clicks and then asks the listener to fill the ad container. A listener set after onCreate
 * never receives onShowNativeAd.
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

class NewUserGiftDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var backgroundImage: ImageView? = null
    private var button: TextView? = null
    private var backButton: ImageView? = null
    var nativeAdView: FrameLayout? = null

    /**
     * The JVM setter is renamed because the explicit setTipListener below has the same JVM
     * signature and would otherwise clash.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    interface TipListener {
        fun onConfirm()
        fun onShowNativeAd(adView: FrameLayout?)
        fun close()
    }

    override fun dismiss() {
        // The listener hears close only after the window is dismissed, whatever triggered the
        // dismissal.
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_gift)

        button = findViewById(R.id.button)
        backgroundImage = findViewById(R.id.bg_iv)
        backButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        initializeViews()
        setupClickListeners()
        // This must come after nativeAdView is assigned, or the listener receives null.
        setupNativeAd()
    }

    private fun initializeViews() {
        backgroundImage?.setImageResource(R.drawable.bg_new_user_gift)
    }

    private fun setupClickListeners() {
        button?.setOnClickListener { handleConfirmClick() }
        backButton?.setOnClickListener { handleCloseClick() }
    }

    // Lets the listener fill the ad container once the views exist
    private fun setupNativeAd() {
        tipListener?.onShowNativeAd(nativeAdView)
    }

    private fun handleConfirmClick() {
        tipListener?.onConfirm()
    }

    private fun handleCloseClick() {
        dismiss()
    }
}
