/*
 * Unlock prompt built on BaseDialog with a view binding. It shows the message in two text views,
 * dismisses from the close image, and asks the listener to unlock from the look image. The item id
 * stays fixed for each dialog instance, while the reported count grows with each addNum call.
 */
package com.garnolio.fj.ui.dialog.home

import android.content.Context
import app.ads.UuidGenerator
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseDialog
import com.garnolio.fj.databinding.DialogUnlockBinding

class UnlockDialog(
    context: Context,
    private val message: String?,
    private val closable: Boolean = true,
) : BaseDialog<DialogUnlockBinding>(
    context,
    R.style.UpdataDialog,
) {

    interface UnlockTipListener {
        fun onUnlockConfirmed(id: String, count: Int)
        fun close()
        fun onAdContainerReady(container: FrameLayout)
    }

    /**
     * The JVM name keeps the generated setter from clashing with setTipListener below.
     */
    @set:JvmName("assignTipListener")
    var tipListener: UnlockTipListener? = null

    fun setTipListener(listener: UnlockTipListener?) {
        this.tipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogUnlockBinding {
        return DialogUnlockBinding.inflate(inflater)
    }

    /**
     * Starts at zero, and the look click reports num + 1, so after two addNum calls the listener
     * receives a count of 3.
     */
    private var num = 0

    private val itemId = UuidGenerator.generateHexToken()

    fun addNum() {
        num++
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    override fun initClick() {
        super.initClick()

        binding.tipText.text = message
        binding.tip2Text.text = message
        binding.backgroundImage.setBackgroundResource(R.drawable.bg_unlock_dialog2)

        binding.closeImage.setOnClickListener {
            dismiss()
        }

        binding.lookImage.setOnClickListener {
            tipListener?.onUnlockConfirmed(itemId, num + 1)
        }

        tipListener?.onAdContainerReady(binding.nativeAdView)

    }
}
