/*
 * Shows a list of Slots entries as RecyclerView rows, each with an avatar thumbnail and a name.
 * The host sets the data through updateSlots, which replaces the whole list and redraws every row.
 * The host also registers one OnItemClickListener, which gets the tapped view and the row
 * position; the PalaceData argument is always passed as null here.
 */
package com.garnolio.fj.ui.adapter.harem

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.harem.Slots
import com.garnolio.fj.data.model.remote.user.PalaceData

class PalaceAdapter(val context: Context) :
    RecyclerView.Adapter<PalaceAdapter.MyHolder>() {
    var slots: List<Slots>? = null
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = slots?.size ?: 0

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_harem_palace, parent, false),
        )

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        // A null list or a null entry at this position leaves the row's name and image as an
        // earlier bind left them, but the click handler below is still attached.
        slots?.get(position)?.let {
            holder.nameView.text = when {
                // Slots with a null or empty aiName show a fixed placeholder label instead.
                it.aiName.isNullOrEmpty() -> "无主宫殿"
                else -> it.aiName
            }

            GlideUtils.loadThumbnail(context, it.avatar, holder.headImg)
        }
        // The listener field is read at tap time, so a listener registered after binding still
        // fires.
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, position, null)
        }
    }

    fun updateSlots(slots: List<Slots>?) {
        this.slots = slots
        // Redraws all rows, since no change to a single item is tracked.
        notifyDataSetChanged()
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headImg: ImageView = view.findViewById(R.id.headImg)
        val nameView: TextView = view.findViewById(R.id.name)
    }

    // 定义item的点击事件
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, palaceData: PalaceData?)
    }
}
