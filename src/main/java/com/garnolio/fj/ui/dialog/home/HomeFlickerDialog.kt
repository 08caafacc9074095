/*
 * Shows a full-screen menu that inflates its layout, looks up four images and sends their taps to
 * a listener. Three choices pass the code 0, 1 or 2 to onSelect and then close the dialog, and the
 * back image closes it with no choice. Every dismissal ends with close, so a listener sees
 * onSelect then close after a choice, and close alone otherwise.
 */
package com.garnolio.fj.ui.dialog.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.garnolio.fj.R

class HomeFlickerDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {


    interface TipListener {
        /**
         * @param select 选中的功能，0=场景，1=名人堂，2=排行榜
         */
        fun onSelect(select:Int?)
        fun close()
    }

    /**
     * The setter gets its own JVM name because it would otherwise clash with the setTipListener
     * method of the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    private var sceneView:ImageView?= null
    private var hallOfFameView:ImageView?=null
    private var rankView:ImageView?=null
    private var backView:ImageView?=null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_flicker)
        sceneView = findViewById(R.id.scene)
        hallOfFameView = findViewById(R.id.halloffame)
        rankView = findViewById(R.id.rank)
        backView = findViewById(R.id.back)
        bindClicks()
    }

    private fun bindClicks() {
        // Each view is held as nullable, so a view id absent from the layout leaves that option
        // without a handler instead of throwing.
        sceneView?.setOnClickListener {
            tipListener?.onSelect(0)
            dismiss()
        }
        hallOfFameView?.setOnClickListener {
            tipListener?.onSelect(1)
            dismiss()
        }
        rankView?.setOnClickListener {
            tipListener?.onSelect(2)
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
