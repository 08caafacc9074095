/*
 * A full-screen tip dialog sets fixed title, message and button text, dismisses itself when the
 * root layout is tapped, and passes the confirm tap and the ad container to a TipListener.
 * onCreate looks up every view before setupViews configures them.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.RemoteFontManager

class VipTipDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    interface TipListener {
        fun close()
        fun onSure()
        fun onAdViewReady(ad: FrameLayout?)
    }

    /**
     * The JvmName rename keeps the generated setter from clashing on the JVM with setTipListener
     * below, which has the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }
    var title: TextView? = null
    var content: TextView? = null
    var sure: TextView? = null
    var root_rl: RelativeLayout? = null
    var nativeAdView: FrameLayout? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip2)
        root_rl = findViewById(R.id.root_rl)
        sure = findViewById(R.id.sure)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        nativeAdView = findViewById(R.id.nativeAdView)
        setupViews()
    }

    fun setupViews() {
        title?.text = "温馨提示"
        RemoteFontManager.applyTextView(title, "source_han_serif_cn_heavy.otf")
        content?.text = "您的聊天次数已用尽"
        sure?.text = "前往开通VIP"
        sure?.setOnClickListener {
            onSureClicked(it)
        }
        root_rl?.setOnClickListener {
            onRootClicked(it)
        }
        // Because this runs inside onCreate, a listener assigned after the dialog is first shown
        // never receives the ad container. The container is null if the layout has no
        // nativeAdView.
        tipListener?.onAdViewReady(nativeAdView)
    }

    private fun onSureClicked(view: View) {
        tipListener?.onSure()
    }

    /**
     * A tap on the root dismisses the dialog directly and sends no callback to the listener.
     */
    private fun onRootClicked(view: View) {
        dismiss()
    }
}
