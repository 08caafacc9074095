/*
 * Shows one HaremSleepUnlockData as a full-screen card: background image, avatar, name and content
 * text. onCreate inflates the layout and looks up the views before bindViews runs, because
 * bindViews unwraps the image views with !!. The play button hands the content text to
 * tipListener. Every dismiss() call also notifies the listener through close().
 */
package com.garnolio.fj.ui.dialog.harem

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.harem.HaremSleepUnlockData

class SleepDialog(context: Context, var dataBean: HaremSleepUnlockData) : Dialog(context, R.style.FullScreenDialog) {

    private var bgImageView: ImageView? = null
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var playButton: ImageView? = null
    private var contentView: TextView? = null

    var tipListener: PlayListener? = null

    interface PlayListener {
        fun close()
        fun onContentSelected(contents: String?)
    }

    /**
     * The listener is told only after the dialog has been dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sleep)

        bgImageView = findViewById<ImageView>(R.id.bg_img)
        avatarView = findViewById<ImageView>(R.id.avatar)
        nameView = findViewById<TextView>(R.id.name)
        playButton = findViewById<ImageView>(R.id.play)
        contentView = findViewById<TextView>(R.id.content)

        bindViews()

    }

    fun bindViews() {
        // Throws if called before onCreate or if the layout lacks these ids.
        GlideUtils.loadThumbnail(context, dataBean.bigImage, bgImageView!!)
        GlideUtils.loadThumbnail(context, dataBean.avatar, avatarView!!)
        nameView?.text = dataBean.aiName
        contentView?.text = dataBean.content

        playButton?.setOnClickListener {
            // The content is read at click time, so a replaced dataBean is the one reported.
            tipListener?.onContentSelected(dataBean.content)
        }
    }

}
