/*
 * Shows a full-screen retention prompt from the dialog_retain layout and reports the user's choice
 * through TipListener. onCreate inflates the layout, wires the clicks and hands the ad container
 * to onAdReady, so tipListener must be set before the first show to get that call. Leave notifies
 * and closes, back only closes, and sure only notifies.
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
import android.widget.TextView
import com.garnolio.fj.R

class RetainDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var leaveButton: TextView? = null
    private var sureButton: LinearLayout? = null
    private var backButton: ImageView? = null
    var tipListener: TipListener? = null
    var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun onLeave()

        fun onSure()

        fun close()

        fun onAdReady(adContainer: FrameLayout?)
    }

    override fun dismiss() {
        // close runs after the base dismissal, so every dismiss path, leave and back included,
        // ends with one close callback.
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_retain)
        leaveButton = findViewById(R.id.leave)
        sureButton = findViewById(R.id.sure)
        backButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        initListeners()
    }

    private fun initListeners() {
        leaveButton?.setOnClickListener { onLeaveClick(this, it) }
        sureButton?.setOnClickListener { onSureClick(this, it) }
        backButton?.setOnClickListener { onBackClick(this, it) }
        tipListener?.onAdReady(nativeAdView)
    }

    companion object {
        private fun onLeaveClick(dialog: RetainDialog, v: View) {
            dialog.tipListener?.onLeave()
            dialog.dismiss()
        }

        private fun onSureClick(dialog: RetainDialog, v: View) {
            // There is no dismiss here, so the listener decides whether the dialog closes after
            // onSure.
            dialog.tipListener?.onSure()
        }

        private fun onBackClick(dialog: RetainDialog, v: View) {
            dialog.dismiss()
        }
    }
}
