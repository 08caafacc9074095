/*
 * Shows a full-screen timer prompt from the dialog_timer layout with a sure button, a back button
 * and a native ad slot, and reports events through TipListener. onCreate inflates the layout,
 * finds the views, wires the clicks and passes the ad container to onAdReady, so tipListener must
 * be set before the first show.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garnolio.fj.R

class TimerDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    var sure: LinearLayout? = null
    var back: ImageView? = null
    var tipListener: TipListener? = null
    var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun onSure()

        fun close()

        fun onAdReady(adContainer: FrameLayout?)
    }

    override fun dismiss() {
        // Because close comes after the base dismissal, back and any other dismiss call end in a
        // close callback, while sure leaves the dialog open.
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_timer)
        sure = findViewById(R.id.sure)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        initListeners()
    }

    private fun initListeners() {
        sure?.setOnClickListener { onSureClick(this, it) }
        back?.setOnClickListener { onBackClick(this, it) }
        tipListener?.onAdReady(nativeAdView)
    }

    companion object {
        private fun onSureClick(dialog: TimerDialog, v: View) {
            dialog.tipListener?.onSure()
        }

        private fun onBackClick(dialog: TimerDialog, v: View) {
            dialog.dismiss()
        }
    }
}
