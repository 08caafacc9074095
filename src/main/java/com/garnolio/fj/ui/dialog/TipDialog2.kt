/*
 * Shows a full-screen prompt that counts ad completions until adCount is reached, with a progress
 * label on the sure button. onCreate finds the views and calls updateViews. That call sets the
 * texts, applies a remote font to the title, wires the clicks and hands the ad container to
 * onAdLoaded. Each lookAdsAdd call advances the count and, on reaching adCount, reports
 * onAdsComplete and dismisses.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.UuidGenerator
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.RemoteFontManager

class TipDialog2(context: Context,
var mTitle: String,
var mContent: String,
var adCount: Int = 1
) : Dialog(context, R.style.FullScreenDialog) {

  var root_rl: RelativeLayout? = null
    var title: TextView? = null
    var content: TextView? = null
    var sure: TextView? = null
    var nativeAdView: FrameLayout? = null

    private var clickCount: Int = 0 // 用户点击完成的次数

    /**
     * Created once per instance, so onSure and onAdsComplete from one dialog carry the same id.
     */
    val adGroupId: String = UuidGenerator.generateHexToken()

    fun lookAdsAdd() {
        clickCount += 1
        sure?.text = "点击完成（$clickCount/$adCount）"
        // Example: with adCount 2, the first call shows 1/2, and the second shows 2/2, fires
        // onAdsComplete and dismisses. With adCount 0, the first call completes.
        if(clickCount >= adCount) {
            tipListener?.onAdsComplete(adGroupId)
            dismiss()
        }
    }

 interface TipDialog2Listener {
    fun onSure(adGroupId: String)
    fun onAdsComplete(adGroupId: String)
    fun onAdLoaded(nativeAdView: FrameLayout?)
    fun close()
}

@set:JvmName("assignTipListener")
var tipListener: TipDialog2Listener? = null

/** Same as assigning [tipListener]; callers use both forms. */
fun setTipListener(listener: TipDialog2Listener?) {
    tipListener = listener
}

@SuppressLint("MissingInflatedId")
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_tip2)
    // 初始化UI
    root_rl = findViewById(R.id.root_rl)
  sure = findViewById(R.id.sure)
    title = findViewById(R.id.title)
    content = findViewById(R.id.content)
    nativeAdView = findViewById(R.id.nativeAdView)
  updateViews()
}

fun updateViews() {
    title?.text = mTitle
    RemoteFontManager.applyTextView(title, "source_han_serif_cn_heavy.otf") // 自定义题目字体
    content?.text = mContent
    sure?.text  = "点击完成（$clickCount/$adCount）"

  sure?.setOnClickListener { view ->
    tipListener?.onSure(adGroupId)
  }
  root_rl?.setOnClickListener { view ->
    dismiss()
  }
  // Set the listener before the dialog is created, or this callback is missed.
  tipListener?.onAdLoaded(nativeAdView)
    }
}
