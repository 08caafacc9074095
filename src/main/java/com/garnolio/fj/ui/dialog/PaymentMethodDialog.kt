/*
 * Shows a full-screen dialog listing payment entries and reports the user's choices through a
 * TipListener. onCreate inflates the layout and finds the views, then wires the list, the buttons
 * and the ad container. The confirm button only calls onConfirm. The caller then reads the chosen
 * channel with getSelectedPayChannel. Every dismissal goes through the overridden dismiss, which
 * calls close after the dialog is gone.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coin.PaymentMethod
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.ui.adapter.PaymentMethodAdapter

class PaymentMethodDialog(
    context: Context,
    private val payEntranceMethods: List<PayEntranceMethodData>? = null
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Without the renamed JVM setter, the property's generated setter would have the same JVM
     * signature as the explicit setTipListener function, and the class would not compile.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }
    private var confirmButton: TextView? = null
    private var closeView: ImageView? = null
    private var recyclerView: RecyclerView?=null
    var nativeAdView: FrameLayout? = null
    private var adapter: PaymentMethodAdapter? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_method)
        confirmButton = findViewById(R.id.button)
        closeView = findViewById(R.id.close)
        recyclerView = findViewById(R.id.recyclerView)
        nativeAdView = findViewById(R.id.nativeAdView)
        // This runs after the findViewById calls so the view fields are set. The listener must be
        // assigned before the dialog is first shown, or onNativeAdReady is never delivered.
        bindListeners()
    }

    fun bindListeners() {
        setupRecyclerView()
        
        confirmButton?.setOnClickListener { onConfirmClick(it) }
        closeView?.setOnClickListener { onCloseClick(it) }

        // 把广告容器交给回调
        tipListener?.onNativeAdReady(nativeAdView)
    }

    fun setupRecyclerView() {
        adapter = PaymentMethodAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        // A null entry list gives an empty list rather than skipping setItems.
        val items = payEntranceMethods?.map { createPayItem(it) }?.toMutableList() ?: mutableListOf()
        adapter?.setItems(items)

        // 设置点击监听器
        adapter?.onItemClickListener = object : PaymentMethodAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: PaymentMethod?) {
            }
        }
    }

    fun createPayItem(data: PayEntranceMethodData): PaymentMethod {
        // The channel falls back from payPlatform to entranceCode to an empty string. For example,
        // a null payPlatform with entranceCode "x" gives channel "x" and the ic_currency icon,
        // because the icon choice looks only at payPlatform.
        val channel = data.payPlatform ?: data.entranceCode ?: ""
        return PaymentMethod(
            channel,
            data.entranceName ?: data.title ?: "",
            when (data.payPlatform) {
                "alipay" -> R.drawable.ic_alipay
                "wechat" -> R.drawable.ic_wechat
                else -> R.drawable.ic_currency
            },
            data.selected
        )
    }

    fun getSelectedPayChannel(): String? {
        // Returns null before onCreate has created the adapter.
        return adapter?.getSelectedItem()?.channel
    }

    private fun onConfirmClick(view: View) {
        tipListener?.onConfirm()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The close button and any other call to dismiss both reach close here, after the dialog
     * itself is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun close()
        fun onConfirm()
        fun onNativeAdReady(nativeAdView: FrameLayout?)
    }
}
