/*
 * Shows an image behind a mask that is removed once enough ads have been watched, after which
 * sharing and downloading become possible. onCreate looks up the views and then calls bindViews,
 * which reads the required ad count and wires the buttons. The host learns of clicks through
 * LoveRecordTipListener and reports each finished ad back through addNum. watchedCount, adCount
 * and the mask visibility are the shared state that gates the share and download buttons.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.UuidGenerator
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.config.AppDataManager

class LoveRecordDialog(
    context: Context,
    var type: Int = 0 //1: shown without the mask
) : Dialog(context, R.style.FullScreenDialog) {
    private var shareButton: TextView? = null
    private var downloadButton: TextView? = null
    private var fixHeadFl: RelativeLayout? = null
    private var closeView: TextView? = null
    private var maskLayer: LinearLayout? = null
    private var sureButton: TextView? = null
    private var taskDesc: TextView? = null
    private var image :ImageView? = null
    /**
     * Set in bindViews from the unlock config; it stays 0 until onCreate runs, so an addNum call
     * before that already meets the quota.
     */
    private var adCount = 0
    /**
     * Never reset; it keeps rising past adCount if addNum is called again.
     */
    private var watchedCount = 0;
    /**
     * Generated once per dialog instance, so every watchAd call from this dialog passes the same
     * token.
     */
    val adGroupId = UuidGenerator.generateHexToken()

    interface LoveRecordTipListener {
        fun share()
        fun download(view: RelativeLayout?)
        fun watchAd(adGroupId: String)
        fun close()
        fun success()
    }

    private var tipListener: LoveRecordTipListener? = null

    fun setTipListener(listener: LoveRecordTipListener) {
        tipListener = listener
    }


    /**
     * Called by the host after an ad finishes. With adCount 3 the label goes (1/3), (2/3), and the
     * third call hides the mask, shows the image and calls success; every later call calls success
     * again.
     */
    fun addNum() {
        watchedCount ++
        sureButton?.text = "点击播放($watchedCount/$adCount)"
        if(watchedCount >= adCount){
            maskLayer?.visibility = View.GONE
            image?.setImageResource(R.drawable.ic_love_record)
            tipListener?.success()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_love_record)
        shareButton = findViewById<TextView>(R.id.share)
        downloadButton = findViewById<TextView>(R.id.download)
        closeView = findViewById<TextView>(R.id.close)
        fixHeadFl = findViewById<RelativeLayout>(R.id.main_layout)
        maskLayer = findViewById<LinearLayout>(R.id.maskLayer)
        sureButton = findViewById<TextView>(R.id.sure)
        taskDesc = findViewById<TextView>(R.id.task_desc)
        image = findViewById<ImageView>(R.id.img)

        bindViews()
    }


    private fun bindViews() {
        val config = AppDataManager.getUnlockConfigByCode("LOVE_RECORD")
        // A missing LOVE_RECORD config falls back to one ad.
        adCount = config?.adCount ?: 1
        // Type 1 starts already unlocked, so share and download work at once; otherwise the mask
        // covers a rounded-corner image.
        if(type == 1){
            maskLayer?.visibility = View.GONE
            image?.setImageResource(R.drawable.ic_love_record)
        } else {
            maskLayer?.visibility = View.VISIBLE
            GlideUtils.loadResourceWithCorners(context,R.drawable.ic_love_record,image!!)
        }
        sureButton?.text = "点击播放($watchedCount/$adCount)"
        taskDesc?.text = "完成"+adCount+"个视频任务，转成照片"

        shareButton?.setOnClickListener {
            // The mask visibility is the only unlock flag, so these buttons stay inert until
            // addNum or type 1 hides it.
            if (maskLayer?.visibility == View.GONE) {
                tipListener?.share()
            }
        }

        downloadButton?.setOnClickListener {
            if (maskLayer?.visibility == View.GONE) {
                tipListener?.download(fixHeadFl)
            }
        }

        sureButton?.setOnClickListener {
            tipListener?.watchAd(adGroupId)
        }



        closeView?.setOnClickListener {
            // Dismisses before notifying, so the listener sees the dialog already closed.
            dismiss()
            tipListener?.close()
        }

    }


}
