/*
 * Shows tag options as a single-select list and remembers the chosen row in selectedPosition.
 * Clicking a row moves the selection, refreshes the old and new rows so their selected state is
 * redrawn, then reports the choice to the registered listener.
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
import com.garnolio.fj.data.model.remote.square.PlazaTagOptionsData

import java.util.Collections

class SquareRightLabelAdapter(val context: Context) :
    RecyclerView.Adapter<SquareRightLabelAdapter.MyHolder>() {

    /**
     * Starts empty, so the list shows no rows until replaceTagOptions supplies data.
     */
    var tagOptions: List<PlazaTagOptionsData> = Collections.emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Index of the selected row. NO_POSITION means no row is selected.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    /**
     * Leaves selectedPosition unchanged, so the same index stays marked in the new list.
     */
    fun replaceTagOptions(dataBean: List<PlazaTagOptionsData>) {
        tagOptions = dataBean
    }

    class MyHolder(item: View) : RecyclerView.ViewHolder(item) {
        var nameView: TextView = item.findViewById(R.id.name)
    }

    override fun getItemCount(): Int = tagOptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_right_label, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = tagOptions[position]
        holder.nameView.text = data.tagName
        // Setting isSelected lets state-based drawables or colours on the name view highlight the
        // selected row.
        holder.nameView.isSelected = position == selectedPosition
        FontHelper.applyStyle(holder.nameView)

        holder.itemView.setOnClickListener {
            // The previous index is kept so that row can be rebound and lose its highlight.
            val previousPosition = selectedPosition
            selectedPosition = position
            // Skipped when nothing was selected yet. Clicking the already selected row notifies
            // that row twice.
            if (previousPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(previousPosition)
            }
            notifyItemChanged(selectedPosition)
            // The listener runs after the selection has been updated and both rows have been
            // notified.
            onItemClickListener?.onItemClick(it, position, data)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, tagOption: PlazaTagOptionsData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
}
