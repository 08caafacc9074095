/*
 * Shows a list of text announcements in a RecyclerView. setItems swaps in the whole list and
 * triggers a full redraw, and each row's TextView is given the string at its position.
 */
package com.garnolio.fj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R

class AnnouncementAdapter : RecyclerView.Adapter<AnnouncementAdapter.ViewHolder>() {
    private var items: List<String>? = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_announcement, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips binding when the list is null or the position is past its last index, which leaves
        // that row's previous text in place.
        if (items != null && items!!.size - 1 >= position) {
            val content = items!![position]
            holder.bindContent(content)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return if (this.items != null) this.items!!.size else 0
    }

    fun setItems(items: List<String>?) {
        // Keeps the caller's list reference rather than a copy, then redraws every row because no
        // per-item change is reported.
        this.items = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        fun bindContent(content: String?) {
            this.contentView.text = content
        }
    }
}
