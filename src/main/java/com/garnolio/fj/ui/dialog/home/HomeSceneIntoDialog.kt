/*
 * Shows a full-screen confirm dialog where the sure image notifies the listener's sure method and
 * then closes the dialog, and the back image closes it alone. Every dismissal, whatever started
 * it, ends with close.
 */
package com.garnolio.fj.ui.dialog.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garnolio.fj.R

class HomeSceneIntoDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    interface TipListener {
        //进入场景功能
        fun sure()
        fun close()
    }

    /**
     * The setter gets its own JVM name so it does not clash with setTipListener.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    private var textView:TextView? = null
    private var backView:ImageView?=null
    private var sureView:ImageView?=null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_scene_into)
        textView = findViewById(R.id.txt)
        sureView = findViewById(R.id.sure)
        backView = findViewById(R.id.back)
        bindClicks()
    }

    private fun bindClicks() {
        sureView?.setOnClickListener {
            // sure fires before dismiss, so a listener sees sure and then close.
            tipListener?.sure()
            dismiss()
        }
        backView?.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

}
