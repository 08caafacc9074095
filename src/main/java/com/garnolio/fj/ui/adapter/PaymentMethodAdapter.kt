/*
 * Shows PaymentMethod rows and keeps the selection in each item's isSelected flag rather than in
 * the adapter. setItems replaces the backing list and redraws every row. Tapping an unselected row
 * clears the first flagged item, flags the tapped one, refreshes both rows and then notifies the
 * listener. Tapping a row that is already flagged does nothing. getSelectedItem and
 * findSelectedIndex both look up the first flagged item.
 */
package com.garnolio.fj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coin.PaymentMethod
import com.garnolio.fj.R

class PaymentMethodAdapter : RecyclerView.Adapter<PaymentMethodAdapter.MyHolder>() {

    val items = mutableListOf<PaymentMethod>()

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: PaymentMethod?)
    }

    fun getSelectedItem(): PaymentMethod? {
        return items.firstOrNull { it.isSelected }
    }

    private fun findSelectedIndex(): Int {
        return items.indexOfFirst { it.isSelected }
    }

    fun setItems(list: List<PaymentMethod>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // getOrNull skips binding when the position is past the end of items instead of throwing.
        val item = items.getOrNull(position) ?: return
        holder.bind(item)
        holder.itemView.setOnClickListener { view ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && !items[pos].isSelected) {
                // For example, if row 0 is flagged and row 2 is tapped, row 0 is cleared and
                // redrawn, then row 2 is flagged and redrawn; -1 means no row was flagged.
                val oldPos = findSelectedIndex()
                if (oldPos != -1) {
                    items[oldPos].isSelected = false
                    notifyItemChanged(oldPos)
                }
                items[pos].isSelected = true
                notifyItemChanged(pos)
                // The listener runs after the flags change, so calling getSelectedItem inside the
                // callback returns the tapped item.
                onItemClickListener?.onItemClick(view, pos, items[pos])
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_pay_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_pay_name)
        val selectView: ImageView = itemView.findViewById(R.id.iv_pay_select)

        fun bind(bean: PaymentMethod) {
            iconView.setImageResource(bean.iconRes)
            nameView.text = bean.name
            // The selection icon comes only from the item's flag, so a rebound row always matches
            // the data.
            selectView.setImageResource(
                if (bean.isSelected) R.drawable.ic_change_model_true
                else R.drawable.ic_change_model_false
            )
        }
    }
}
