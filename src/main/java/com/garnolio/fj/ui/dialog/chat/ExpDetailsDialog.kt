/*
 * Shows a full-screen dialog with a heading and body text given at construction, and a back button
 * that dismisses it. onCreate finds the views and then setupViews copies top and content into
 * them. Changing those fields later shows up only if setupViews runs again.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.garnolio.fj.R

class ExpDetailsDialog(
    var top: String?,
    var content: String?,
    context: Context,
) : Dialog(context, R.style.FullScreenDialog) {
    private var back: ImageView? = null
    private var title: TextView? = null
    private var contentText: TextView? = null
    var tipListener: TipListener? = null


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exp_details)
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        contentText = findViewById(R.id.txt)

        setupViews()
    }

    fun setupViews() {
        // 设置标题
        title?.text = top
        // A null value leaves the TextView empty.
        contentText?.text = content

        back?.setOnClickListener {
            dismiss()
        }
    }
    interface TipListener {
        fun onConfirm()
        fun onDismiss()
    }

}
