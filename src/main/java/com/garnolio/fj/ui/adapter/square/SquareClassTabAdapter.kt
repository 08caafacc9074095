/*
 * Renders tab names as a single-choice list in a RecyclerView, with selectedPosition as the shared
 * state. Binding marks the row at that position as selected and gives it font style 2, while other
 * rows get style 0. A tap moves the selection, redraws every row when the selection changed, and
 * then reports the tap to the registered listener.
 */
package com.garnolio.fj.ui.adapter.square

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper

class SquareClassTabAdapter(val mContext: Context) : RecyclerView.Adapter<SquareClassTabAdapter.MyHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    // 记录当前选中位置的变量
    var selectedPosition = 0

    var tabNames: List<String> = mutableListOf()

    override fun getItemCount(): Int {
        return tabNames.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_class_tab, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.nameView.text = tabNames[position]

        // 根据当前选中位置更新Item的外观
        holder.itemView.isSelected = position == selectedPosition

        // 根据选中状态设置字体样式
        FontHelper.applyToTextView(
            holder.nameView,
            if (position == selectedPosition) 2 else 0
        )

        // The handler captures the position from this bind. A full refresh is used because both
        // the old and the new row must change their look. For example, with row 0 selected,
        // tapping row 3 rebinds both rows, so row 0 loses style 2 and row 3 gains it.
        holder.itemView.setOnClickListener {
            val previousSelectedPosition = selectedPosition
            selectedPosition = position

            if (previousSelectedPosition != selectedPosition) {
                // 如果之前的选中位置和当前选中位置不同，则刷新 RecyclerView
                notifyDataSetChanged()
            }

            // This call runs even when the tapped tab was already selected, so the listener also
            // sees repeat taps.
            itemClickListener?.onItemClick(
                it,
                position,
                tabNames[position]
            )
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.name)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, name: String?)
    }

    /**
     * This takes the caller's list reference and leaves selectedPosition unchanged.
     */
    fun updateTabNames(data: List<String>) {
        tabNames = data
    }
}
