/*
 * Shows currency detail rows, each with a title, a time and a signed amount. Rows come from a
 * private list that changes only through replaceItems, which clears it before adding, and
 * addItems, which appends. Both then redraw the whole list with notifyDataSetChanged.
 */
package com.garnolio.fj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coin.CurrencyDetailsBean
import com.garnolio.fj.R

class CurrencyDetailsAdapter : RecyclerView.Adapter<CurrencyDetailsAdapter.MyHolder>() {
    private val items = mutableListOf<CurrencyDetailsBean>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // getOrNull yields null for an out-of-range position, and the bind is then skipped.
        holder.bind(items.getOrNull(position) ?: return)
    }

    fun replaceItems(list: List<CurrencyDetailsBean>) {
        items.clear()
        items += list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_currency_details, parent, false)
        )
    }

    fun addItems(list: List<CurrencyDetailsBean>) {
        items += list
        notifyDataSetChanged()
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val amountView: TextView = itemView.findViewById(R.id.tv_amount)

        fun bind(bean: CurrencyDetailsBean) {
            // A null title becomes empty, and a coinTypeText of "2" appends "（赠送）".
            titleView.text = (bean.titleText ?: "") + if (bean.coinTypeText == "2") "（赠送）" else ""
            timeView.text = bean.timeText ?: ""
            // Non-negative amounts get a plus sign, so 0 shows "+0" and 5 shows "+5", while -5
            // keeps its own minus as "-5".
            amountView.text = if (bean.amountRaw >= 0) "+${bean.amountRaw}" else bean.amountRaw.toString()
        }
    }
}
