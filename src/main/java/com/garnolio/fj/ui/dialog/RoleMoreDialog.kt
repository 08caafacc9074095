/*
 * Shows a full-screen menu offering share, report, feedback and close, and forwards each tap to an
 * optional listener. onCreate inflates the layout, finds the views and then wires the click
 * handlers. Share, report and feedback leave the dialog open, while the close button or a tap on
 * the root layout dismisses it before calling close().
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.garnolio.fj.R

class RoleMoreDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var shareButton: TextView? = null
    private var reportButton: TextView? = null
    private var feedbackButton: TextView? = null
    private var closeButton: TextView? = null
    private var rootLayout: LinearLayout? = null

    interface RoleMoreDialogListener {
        fun onShare()
        fun onReport()
        fun onFeedback()
        fun close()
    }

    /**
     * Read at click time, so it may be set before or after showing. While it is null, taps still
     * dismiss where they normally would but notify nobody.
     */
    private var tipListener: RoleMoreDialogListener? = null

    fun setTipListener(listener: RoleMoreDialogListener) {
        tipListener = listener
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_role_more)
        // 初始化UI
        shareButton = findViewById(R.id.share)
        rootLayout = findViewById(R.id.root_layout)
        reportButton = findViewById(R.id.report)
        feedbackButton = findViewById(R.id.feedback)
        closeButton = findViewById(R.id.close)
        setClickListeners()
    }

    /**
     * Needs the views to be found first. If it runs before onCreate, every field is still null and
     * the safe calls wire nothing.
     */
    fun setClickListeners() {
        shareButton?.setOnClickListener { view ->
            tipListener?.onShare()
        }

        reportButton?.setOnClickListener{ view ->
            tipListener?.onReport()
        }

        feedbackButton?.setOnClickListener{ view ->
            tipListener?.onFeedback()
        }

        closeButton?.setOnClickListener{ view ->
            dismiss()
            tipListener?.close()
        }

        rootLayout?.setOnClickListener{ view ->
            dismiss()
            tipListener?.close()
        }
    }
}
