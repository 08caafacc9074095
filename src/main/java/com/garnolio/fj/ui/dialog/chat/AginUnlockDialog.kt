/*
 * Shows a full-screen dialog that reports a gained amount held in num and hands its button actions
 * and ad slot to a TipListener. onCreate inflates the layout and looks up the views, then
 * updateViews fills the text, wires the clicks and asks the listener to fill the ad container.
 * Because updateViews reads the listener only during onCreate, it has to be assigned before the
 * dialog is first shown for the ad slot to be filled.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garnolio.fj.R

class AginUnlockDialog(
    context: Context,
    var num: String,
) : Dialog(context, R.style.FullScreenDialog) {

    var content: TextView? = null
    var sure: TextView? = null
    var nativeAdView: FrameLayout? = null
    var back: ImageView? = null

    var tipListener: TipListener? = null

    interface TipListener {
        fun onSure()
        fun close()
        fun showNativeAd(adLayout: FrameLayout?)
    }

    private fun onSureClick(aginUnlockDialog: AginUnlockDialog, view: View) {
        aginUnlockDialog.tipListener?.onSure()
    }

    private fun onBackClick(aginUnlockDialog: AginUnlockDialog, view: View) {
        aginUnlockDialog.dismiss()
    }


    /**
     * Any dismissal through this method, including the back button, reports close to the listener
     * after the window is removed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agin_unlock)
        content = findViewById(R.id.content)
        sure = findViewById(R.id.sure)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        updateViews()
    }

    private fun updateViews() {
        content?.text = "获得"+num+"亲密度，关系又进了一步"
        sure?.setOnClickListener { view -> onSureClick(this, view) }
        back?.setOnClickListener { view -> onBackClick(this, view) }
        tipListener?.showNativeAd(nativeAdView)
    }

}
