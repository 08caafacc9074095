/*
 * Shows a full-screen confirmation with a title, content and two buttons, sure and close, whose
 * labels can be overridden. The constructor values are applied by updateViews, which onCreate
 * calls after inflating the layout. Either button dismisses the dialog and then notifies the
 * listener.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.garnolio.fj.R

class TipDialog(context: Context,
    private val title: String,
    private val content: String,
    private val sureText: String? = null,
    private val closeText: String? = null
    ) : Dialog(context, R.style.FullScreenDialog) {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var closeView: TextView? = null
    private var sureView: TextView? = null

    interface TipDialogListener {
        fun sure()
        fun close()
    }

    /**
     * Renames the generated setter, which would otherwise clash on the JVM with the explicit
     * setTipListener of the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipDialogListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipDialogListener?) {
        tipListener = listener
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        // 初始化UI
        titleView = findViewById(R.id.title)
        contentView = findViewById(R.id.content)
        sureView = findViewById(R.id.sure)
        closeView = findViewById(R.id.close)
        updateViews()
    }

    /**
     * Ignored before onCreate, since contentView is still null; a later updateViews call restores
     * the constructor content.
     */
    fun setContent(content: String) {
        contentView?.text = content
    }

    fun updateViews() {
        titleView?.text = title
        contentView?.text = content
        // A null label leaves whatever text the layout defines.
        if (sureText != null) {
            sureView?.text = sureText
        }
        if (closeText != null) {
            closeView?.text = closeText
        }
        closeView?.setOnClickListener { view ->
            dismiss()
            tipListener?.close()
        }
        sureView?.setOnClickListener { view ->
            dismiss()
            tipListener?.sure()
        }
    }
}
