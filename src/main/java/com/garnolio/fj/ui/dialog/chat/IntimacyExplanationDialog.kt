/*
 * Shows a full-screen dialog that explains intimacy using AppDataManager.intimacyConfigData. Two
 * rows open an ExpDetailsDialog, and two buttons pass the ad and membership actions to
 * tipListener. After the views are found, setupViews first gives the host the native ad container,
 * then sets the text and click handlers.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garnolio.fj.R
import com.garnolio.fj.config.AppDataManager

class IntimacyExplanationDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var intimacyLevel: TextView? = null
    private var intimacyUp: LinearLayout? = null
    private var vipUp: LinearLayout? = null
    private var lookAds: TextView? = null
    private var openVip: TextView? = null
    private var back: ImageView? = null
    var nativeAdView: FrameLayout? = null

    var tipListener: IntimacyTipListener? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intimacy_explanation)

        intimacyLevel = findViewById(R.id.intimacy_level)
        intimacyUp = findViewById(R.id.intimacyUp)
        vipUp = findViewById(R.id.vipUp)
        lookAds = findViewById(R.id.lookAds)
        openVip = findViewById(R.id.openVip)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        setupViews()
    }

    fun setupViews() {
        // This runs once, during onCreate, so tipListener must be assigned before the dialog is
        // first shown or the host never receives the ad container.
        tipListener?.onNativeAdShown(nativeAdView)

        // If the config has not loaded yet, the text is set to null and shows empty.
        intimacyLevel?.text = AppDataManager.intimacyConfigData?.intimacyDescription

        intimacyUp?.setOnClickListener {
            // Each tap opens a new ExpDetailsDialog on top of this one, and a missing config value
            // gives an empty body.
            showExpDetails(
                "视频广告加速", AppDataManager.intimacyConfigData?.videoAdSpeedUp ?: ""
            )
        }

        // 会员加速
        vipUp?.setOnClickListener {
            showExpDetails(
                "会员加速", AppDataManager.intimacyConfigData?.memberSpeedUp ?: ""
            )
        }

        // 看广告
        lookAds?.setOnClickListener {
            // This dialog stays open; closing it after the ad or membership flow is up to the
            // listener.
            tipListener?.onLookAds()
        }

        // 开通会员
        openVip?.setOnClickListener {
            tipListener?.onOpenVip()
        }

        back?.setOnClickListener {
            dismiss()
        }
    }

    fun showExpDetails(top: String, content: String) {
        ExpDetailsDialog(top, content, context).show()
    }

    interface IntimacyTipListener {
        fun onNativeAdShown(nativeAdView: FrameLayout?)
        fun onLookAds()
        fun onOpenVip()
    }

}
