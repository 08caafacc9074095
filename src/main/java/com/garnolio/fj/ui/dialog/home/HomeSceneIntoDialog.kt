package com.garnolio.fj.ui.dialog.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garnolio.fj.R

/**
 * Missing ids leave the matching view null and its click unbound.
 */
class HomeSceneIntoDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    interface HomeSceneIntoTipListener {
        //进入场景功能
        fun sure()
        fun close()
    }

    var tipListener: HomeSceneIntoTipListener? = null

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
            tipListener?.sure()
            dismiss()
        }
        backView?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * close() fires on every dismissal. After sure() the listener gets both calls, while back
     * sends only close().
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

}
