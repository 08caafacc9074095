/*
 * A full-width, centered dialog shows the constructor's message and forwards taps on its two
 * buttons to an optional UpdataClickListener. onCreate inflates the layout and sizes the window,
 * then binds the views before wiring the listeners, because the click handlers use the lateinit
 * views. The progress bar and progress text are bound here but never changed in this class.
 */
package com.garnolio.fj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.garnolio.fj.R

class UpdataDialog(context: Context, var msg: String?) : Dialog(context, R.style.UpdataDialog) {

    interface UpdataClickListener {
        fun onClick()
        fun onClose()
    }

    /**
     * These lateinit views exist only after onCreate has called bindViews, and reading one earlier
     * throws.
     */
    lateinit var content: TextView
    lateinit var sure: TextView
    lateinit var cancel: TextView
    lateinit var progressBar: ProgressBar
    lateinit var progressText: TextView
    /**
     * If this is null, taps do nothing, and neither button dismisses the dialog itself.
     */
    var updataClickListener: UpdataClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_updata)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        bindViews()
        setupListeners()
    }

    fun bindViews() {
        content = findViewById(R.id.content)
        sure = findViewById(R.id.sure)
        cancel = findViewById(R.id.cancel)
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressText)
        // msg is copied to the view only once, so assigning msg later does not update the text.
        content.text = msg
    }

    fun setupListeners() {
        sure.setOnClickListener {
            onSureClicked(it)
        }
        cancel.setOnClickListener {
            onCancelClicked(it)
        }
    }

    private fun onSureClicked(view: View) {
        updataClickListener?.onClick()
    }

    private fun onCancelClicked(view: View) {
        updataClickListener?.onClose()
    }
}
