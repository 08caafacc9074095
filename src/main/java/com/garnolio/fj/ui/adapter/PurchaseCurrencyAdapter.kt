/*
 * Lists currency packages and highlights one row, tracked by the index selectedPosition rather
 * than by any flag on the items. A row tap moves the highlight through setSelectedPosition and
 * then calls onItemClickListener. A tap on the price text only calls onPriceClickListener and
 * leaves the selection unchanged. setItems replaces the list but keeps the index, so
 * getSelectedItem returns null when that index is past the end of the new list.
 */
package com.garnolio.fj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coin.CurrencyPackageBean
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils

class PurchaseCurrencyAdapter : RecyclerView.Adapter<PurchaseCurrencyAdapter.MyHolder>() {
    /**
     * Starts at 0, so the first row shows as selected before any tap; setItems does not reset or
     * adjust it.
     */
    private var selectedPosition = 0

    val items = mutableListOf<CurrencyPackageBean>()

    var onItemClickListener: OnItemClickListener? = null
    var onPriceClickListener: OnPriceClickListener? = null

    fun interface OnPriceClickListener {
        fun onPriceClick(view: View?, position: Int, item: CurrencyPackageBean?)
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: CurrencyPackageBean?)
    }

    fun setSelectedPosition(position: Int) {
        // Choosing the current position again is a no-op; otherwise only the old and new rows are
        // redrawn, for example 0 and 3 when moving from row 0 to row 3.
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * getOrNull returns null for an empty list or an out-of-range index instead of throwing.
     */
    fun getSelectedItem(): CurrencyPackageBean? =
        items.getOrNull(selectedPosition)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_purchase_currency, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        holder.bind(item)
        // The highlight is shown through the row view's selected state, set again on every bind so
        // recycled views do not keep a stale highlight.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener { view ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                // The selection is updated before the listener runs, so the callback sees the new
                // getSelectedPosition.
                setSelectedPosition(pos)
                onItemClickListener?.onItemClick(view, pos, items[pos])
            }
        }
        // The price view has its own click listener, so it takes taps on the price and those taps
        // do not also select the row.
        holder.setPriceClickListener { view ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onPriceClickListener?.onPriceClick(view, pos, items[pos])
            }
        }
    }

    fun setItems(list: List<CurrencyPackageBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView = itemView.findViewById(R.id.tv_tag)
        val giftView: TextView = itemView.findViewById(R.id.tv_gift)
        val packageIcon: ImageView = itemView.findViewById(R.id.iv_package)
        val coinView: TextView = itemView.findViewById(R.id.tv_coin)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)

        fun setPriceClickListener(listener: View.OnClickListener) {
            priceView.setOnClickListener(listener)
        }

        fun bind(bean: CurrencyPackageBean) {
            tagView.text = bean.tagText ?: ""
            // A null or empty tag hides the view entirely rather than leaving a blank label.
            tagView.visibility = if (!bean.tagText.isNullOrEmpty()) View.VISIBLE else View.GONE

            giftView.text = bean.giftNameText ?: ""
            giftView.visibility = if (!bean.giftNameText.isNullOrEmpty()) View.VISIBLE else View.GONE

            GlideUtils.loadThumbnail(itemView.context, bean.packageImgText, packageIcon)

            // A null coinText leaves just the suffix.
            coinView.text = "${bean.coinText ?: ""}心动币"
            priceView.text = "${bean.priceText ?: ""}元"
        }
    }
}
