/*
 * Shows a full-screen chat unlock prompt whose background depends on type and whose two buttons
 * forward to the listener. onCreate inflates the layout, caches its views and calls setupViews.
 * setupViews picks the background, binds button1 to onPrimaryAction, button2 to onConfirm and back
 * to dismiss, then passes the ad container to onAdReady. Any dismiss reports close to the
 * listener. The listener must be assigned before the first show to receive onAdReady.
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

/**
 * type is read only in setupViews, so changing it after creation has no effect unless setupViews
 * runs again.
 */
class ChatUnlockDialog(context: Context, var type: Int) :
    Dialog(context, R.style.FullScreenDialog) {

    private var backgroundImage: ImageView? = null
    private var backButton: ImageView? = null
    var nativeAdView: FrameLayout? = null

    private var primaryButton: TextView? = null
    private var secondaryButton: TextView? = null

    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    interface TipListener {
        fun close()

        fun onConfirm()

        fun onPrimaryAction()

        fun onAdReady(nativeAdView: FrameLayout?)
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_unlock)

        primaryButton = findViewById(R.id.button1)
        secondaryButton = findViewById(R.id.button2)
        backgroundImage = findViewById(R.id.bg_iv)
        backButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        setupViews()
    }

    fun setupViews() {
        // Only 0 and 1 choose a background; any other type keeps whatever image the layout
        // declares.
        if (type == 0){
            backgroundImage?.setImageResource(R.drawable.bg_unlock_dialog_ads)
        }else if (type == 1){
            backgroundImage?.setImageResource(R.drawable.bg_unlock_dialog_vip)
        }


        primaryButton?.setOnClickListener { tipListener?.onPrimaryAction() }
        secondaryButton?.setOnClickListener { tipListener?.onConfirm() }

        backButton?.setOnClickListener {
            dismiss()
        }
        tipListener?.onAdReady(nativeAdView)
    }
}
