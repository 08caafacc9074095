/*
 * Renders payment methods as rows with a platform logo, a name, a selection icon and a background
 * drawn in code. Whether a row looks selected comes from each item's own selected flag, not from
 * adapter state. A tap sends only the holder's current position to the listener, so the caller
 * must change the selected flags and refresh the adapter itself.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.PaymentMethodV3Data

class VipPayAdapter(private val mContext: Context) : RecyclerView.Adapter<VipPayAdapter.MyHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    var paymentMethods: List<PaymentMethodV3Data>? = emptyList()

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    /**
     * Only replaces the reference, so the caller must refresh the adapter afterwards.
     */
    fun updatePaymentMethods(list: List<PaymentMethodV3Data>?) {
        this.paymentMethods = list
    }

    override fun getItemCount(): Int {
        return paymentMethods?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyHolder(inflater.inflate(R.layout.item_vip_pay, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") pos: Int) {
        // With a null list or a position out of range, binding stops early and the holder keeps
        // whatever it showed before.
        val data = paymentMethods?.getOrNull(pos) ?: return
        holder.titleView.text = data.displayName()
        // Only "alipay" and "douyin" get their own logos. Any other platform value, including
        // null, falls back to the wechat drawable.
        holder.imageView.setImageResource(
            when (data.payPlatform) {
                "alipay" -> R.drawable.ic_alipay
                "douyin" -> R.drawable.ic_douyin
                else -> R.drawable.ic_wechat
            }
        )
        holder.iconView.setImageResource(
            if (data.selected) R.drawable.ic_pay_select_true
            else R.drawable.ic_pay_select_false
        )
        // The background is rebuilt on every bind because a recycled view may still carry the
        // opposite state.
        setItemBackground(holder.itemView, data.selected)
        // The position is read from the holder when the click happens, not at bind time, so a row
        // that has moved reports its current index.
        holder.itemView.setOnClickListener { view -> onPayItemClick(holder, this, view) }
    }

    private fun onPayItemClick(
        holder: MyHolder,
        adapter: VipPayAdapter,
        view: View
    ) {
        val index = holder.adapterPosition
        // Clicks are dropped while the holder has no adapter position, for example during removal
        // before layout is recomputed.
        if (index == RecyclerView.NO_POSITION) return
        adapter.onItemClickListener?.onItemClick(view, index)
    }

    private fun setItemBackground(view: View, selected: Boolean) {
        // Converts dp to pixels. At density 3.0 this gives a 36px corner radius and a 4.5px
        // stroke.
        val density = view.resources.displayMetrics.density
        val cornerRadius = 12f * density
        val strokeWidth = 1.5f * density

        val base = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(Color.parseColor("#1D1C26"))
        }
        // Unselected rows get one rounded solid fill. Selected rows get a gradient layer with the
        // same fill inset on top, so the gradient shows only as a rounded border.
        val drawable: Drawable = if (!selected) base
        else LayerDrawable(
            arrayOf(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    colors = intArrayOf(Color.parseColor("#9A47FF"), Color.parseColor("#FF47D1"))
                },
                base
            )
        ).also {
            // toInt truncates, so a 4.5px stroke becomes a 4px inset. Layer 1 is the solid base.
            val inset = strokeWidth.toInt()
            it.setLayerInset(1, inset, inset, inset, inset)
        }
        view.background = drawable
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.img)
        var iconView: ImageView = itemView.findViewById(R.id.icon)
        var titleView: TextView = itemView.findViewById(R.id.title)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
