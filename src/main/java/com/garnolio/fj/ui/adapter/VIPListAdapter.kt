/*
 * Shows a list of GradesData entries as one-line text rows and keeps track of a single selected
 * row. The caller hands in data through updateGradeList and registers a listener. A tap stores
 * that row's position and rebinds every row, so only the tapped row shows as selected. It then
 * passes the position and entry to the listener.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.chat.GradesData
import java.util.Collections

class VIPListAdapter(val mContext: Context) : RecyclerView.Adapter<VIPListAdapter.MyHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    var gradeList: List<GradesData>? = Collections.emptyList()

    /**
     * -1 means no row is selected: it matches no bound position until the first tap.
     */
    private var selectedPosition = -1

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    /**
     * Only swaps the reference, so the caller must refresh the adapter before rows show the new
     * list.
     */
    fun updateGradeList(list: List<GradesData>?) {
        this.gradeList = list
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return gradeList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyHolder(inflater.inflate(R.layout.item_vip_list, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") pos: Int) {
        val list = gradeList?.get(pos)
        val use = list?.useVideoCount
        val total = list?.videoCount
        val duration = list?.duration
        // The label is built from the entry's used count, total count and duration.
        holder.nameView.text = "看$use/${total}个视频获得${duration}小时会员"

        // The else branch matters because holders are recycled: a view once bound as selected
        // would otherwise stay highlighted.
        if (selectedPosition == pos) {
            holder.itemView.isSelected = true
        } else {
            holder.itemView.isSelected = false
        }
        // The click handler is attached only if a listener is already set when the row is bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // pos is fixed at bind time. If row 0 was selected and row 2 is tapped, the full
                // rebind clears row 0 and marks row 2.
                selectedPosition = pos
                notifyDataSetChanged()
                onItemClickListener?.onItemClick(it, pos, list)
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.name)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: GradesData?)
    }
}
