/*
 * Shows a non-cancellable dialog whose button only reports the current count to a listener, while
 * the count rises only through outside calls to addAds. On the third such call it saves a
 * preference flag, reports completion and closes itself.
 */
package com.garnolio.fj.ui.dialog.home

import android.content.Context
import android.view.LayoutInflater
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseDialog
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.databinding.DialogFirstUnlockBinding

class FirstUnlockDialog(context: Context) : BaseDialog<DialogFirstUnlockBinding>(context, R.style.UpdataDialog) {

    /**
     * Counts calls to addAds, and button taps leave it unchanged.
     */
    private var clickCount = 0
    interface TipListener {

        fun onProgress(progress: Int)

        fun complete()

        fun close()

    }

    private var listener: TipListener? = null

    fun setTipListener(listener: TipListener) {
        this.listener = listener
    }

    fun addAds() {
        // From the third call on, each call writes the flag, fires complete and dismisses, and
        // complete always comes before close because the dismiss override fires close.
        clickCount++
        if (clickCount >= 3) {
            SharedPrefsUtils.instance.putBoolean2(context, "FIRST_LOOK_ADS", true)
            listener?.complete()
            dismiss()
        }
    }

    fun fail() {
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFirstUnlockBinding {
        return DialogFirstUnlockBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        this.setCancelable(false)
    }

    override fun initClick() {
        super.initClick()
        binding.button.setOnClickListener {
            // Sends clickCount as it stands, so a tap before any addAds call sends 0.
            listener?.onProgress(clickCount)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Fires close after every dismissal, including the one started inside addAds.
        listener?.close()
    }

}
