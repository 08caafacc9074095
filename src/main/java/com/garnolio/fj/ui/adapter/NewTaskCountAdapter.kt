/*
 * Shows a row of selectable count options, marking at most one of them through the TextView's
 * selected state. updateItems replaces the list and clears the selection. A click records the
 * tapped position, rebinds the previous and new rows, and passes the item to the listener.
 * getSelectedCode reads back the code of the chosen item.
 */
package com.garnolio.fj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R

class NewTaskCountAdapter : RecyclerView.Adapter<NewTaskCountAdapter.CountHolder>() {

    data class CountItem(val code: String, val text: String)

    private val items = mutableListOf<CountItem>()
    /**
     * NO_POSITION (-1) means nothing is chosen; getOrNull(-1) is null, so getSelectedCode returns
     * "" until a click.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var listener: ((CountItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSelectedCode(): String {
        return items.getOrNull(selectedPosition)?.code ?: ""
    }

    fun setListener(listener: (CountItem) -> Unit) {
        this.listener = listener
    }

    fun updateItems(data: List<CountItem>) {
        items.clear()
        items.addAll(data)
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CountHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_task_count, parent, false)
        return CountHolder(root)
    }

    override fun onBindViewHolder(holder: CountHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        holder.countView.text = item.text
        // The selected state is set on every bind so that a recycled holder does not keep an
        // earlier row's state.
        holder.countView.isSelected = position == selectedPosition
        // Tapping the already selected row still rebinds it and calls the listener again; for
        // example, with row 2 selected, tapping row 2 sets past to 2 and invokes the listener once
        // more.
        holder.countView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val past = selectedPosition
                selectedPosition = pos
                // This skips notifying a previous row when nothing was selected, such as on the
                // first click after updateItems.
                if (past != RecyclerView.NO_POSITION) {
                    notifyItemChanged(past)
                }
                notifyItemChanged(selectedPosition)
                listener?.invoke(item)
            }
        }
    }

    class CountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countView: TextView = itemView.findViewById(R.id.tv_count)
    }
}
