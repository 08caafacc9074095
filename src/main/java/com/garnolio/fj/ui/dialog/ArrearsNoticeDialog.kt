/*
 * Shows a full-screen notice that reuses the new-user gift layout with its own background, title,
 * body and button text. onCreate inflates the layout, caches the views and calls setupViews.
 * setupViews wires confirm to the listener's onConfirm and back to dismiss, then hands the ad
 * container to onAdReady. Every dismiss reports close to the listener. The listener must be set
 * before the first show, because onAdReady is only sent from setupViews.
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

class ArrearsNoticeDialog(context: Context) :
    Dialog(context, R.style.FullScreenDialog) {

    private var backgroundImage: ImageView? = null
    private var backButton: ImageView? = null
    /**
     * Public so callers can reach the ad container; it stays null until onCreate has run.
     */
    var nativeAdView: FrameLayout? = null

    private var confirmButton: TextView? = null

    /**
     * The setter is renamed on the JVM so it does not clash with the setTipListener function,
     * which would otherwise have the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    interface TipListener {
        fun close()

        fun onConfirm()

        fun onAdReady(nativeAdView: FrameLayout?)
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_gift)

        confirmButton = findViewById(R.id.button)
        backgroundImage = findViewById(R.id.bg_iv)
        backButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        setupViews()
    }

    fun setupViews() {
        backgroundImage?.setImageResource(R.drawable.bg_open_vip_dialog)
        // The layout is the new-user gift's; this notice words it for itself.
        findViewById<TextView>(R.id.gift_title)?.text = "聊天次数已用尽"
        findViewById<TextView>(R.id.gift_text)?.text = "开通VIP，畅聊不限次数"
        confirmButton?.text = "去开通"

        confirmButton?.setOnClickListener {
            tipListener?.onConfirm()
        }

        backButton?.setOnClickListener {
            dismiss()
        }
        tipListener?.onAdReady(nativeAdView)
    }


}
