/*
 * Shows a full-screen dialog that asks for a form of address and passes the entered text to a
 * TipListener. onCreate inflates the layout and finds the input, buttons and ad container.
 * updateViews then lets the listener fill the ad slot and wires the clicks. The confirm button
 * checks the input first, while the back button and any other dismissal report close to the
 * listener.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.garnolio.fj.R

class ChangeAppellationDialog(
    context: Context,
) : Dialog(context, R.style.FullScreenDialog) {

    private var nickname: EditText? = null
    private var back: TextView? = null
    private var sure: TextView? = null
    var nativeAdView: FrameLayout? = null
    var tipListener: TipListener? = null

    interface TipListener {
        /**
         * Called with the entered nickname text, which is non-empty when sent from onSureClick.
         */
        fun onSure(coin: String?)
        fun close()
        fun showNativeAd(adLayout: FrameLayout?)
    }

    private fun onBackClick(changeAppellationDialog: ChangeAppellationDialog, view: View) {
        changeAppellationDialog.dismiss()
    }

    private fun onSureClick(changeAppellationDialog: ChangeAppellationDialog, view: View) {
        // An empty field shows a centered prompt and returns without calling onSure.
        // TextUtils.isEmpty only checks for zero length, so input made only of spaces counts as
        // filled and is passed on.
        if (TextUtils.isEmpty(changeAppellationDialog.nickname?.text.toString())){
            ToastUtils.showCenteredToast(changeAppellationDialog.context, "请输入称呼")
            return
        }
        // The dialog stays open after confirming, and closing it is left to the listener.
        changeAppellationDialog.tipListener?.onSure(changeAppellationDialog.nickname?.text.toString())
    }



    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_appellation)
        nickname = findViewById(R.id.nickname)
        back = findViewById(R.id.back)
        sure = findViewById(R.id.sure)
        nativeAdView = findViewById(R.id.nativeAdView)
        updateViews()
    }

    private fun updateViews() {
        // The ad request happens once, here during onCreate, so a listener set after the first
        // show never receives it.
        tipListener?.showNativeAd(nativeAdView)
        back?.setOnClickListener { view -> onBackClick(this, view) }
        sure?.setOnClickListener { view -> onSureClick(this, view) }
    }

}
