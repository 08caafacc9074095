/*
 * Lists text tips, one per row. The first row shows a gradient text label, and every other row
 * shows an icon in that place. updateVipLabel changes the label and refreshes all rows, while
 * updateItems only swaps the list.
 */
package com.garnolio.fj.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.ui.widget.GradientTextView
import java.util.Collections

class VipTipsAdapter(val mContext: Context) : RecyclerView.Adapter<VipTipsAdapter.MyHolder>() {

    var items: List<String> = Collections.emptyList()
    /**
     * Stays "0" until updateVipLabel is called. The private setter makes every change go through
     * that method, which triggers a rebind.
     */
    var vipLabel: String = "0"
        private set

    /**
     * Does not notify the adapter, so the caller must refresh it for rows to change.
     */
    fun updateItems(dataBean: List<String>) {
        items = dataBean
    }

    fun updateVipLabel(text: String) {
        vipLabel = text
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyHolder(inflater.inflate(R.layout.item_vip_tips, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, pos: Int) {
        // A position beyond the list shows empty text instead of throwing.
        holder.titleView.text = items.getOrNull(pos) ?: ""
        // This runs on every bind, so a recycled TextView goes through it again.
        FontHelper.applyToTextView(holder.titleView)
        // Both visibilities are set on each bind so recycled views stay correct. Row 0 shows only
        // vipText, and every other row shows only vipIcon.
        holder.vipIcon.visibility = if (pos != 0) View.VISIBLE else View.GONE
        holder.vipText.visibility = if (pos == 0) View.VISIBLE else View.GONE
        // The label is set on every row, even though it is visible only on row 0.
        holder.vipText.text = vipLabel
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tvTitle)
        var normalIcon: ImageView = itemView.findViewById(R.id.ivNormal)
        var vipText: GradientTextView = itemView.findViewById(R.id.tvVip)
        var vipIcon: ImageView = itemView.findViewById(R.id.ivVip)
    }
}
