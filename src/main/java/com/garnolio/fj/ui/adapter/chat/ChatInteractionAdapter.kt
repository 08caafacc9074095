/*
 * Shows a list of GiftData entries as interaction tiles in a RecyclerView and reports row taps to
 * a listener. Each tile has an icon, a name and an ImageView used as a lock marker. updateItems
 * replaces the list, which may be null, and redraws every row. onBindViewHolder fills each row
 * from its entry and sets a click handler. That handler hands the row view, position and entry to
 * the listener from setOnItemClickListener.
 */
package com.garnolio.fj.ui.adapter.chat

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
import com.garnolio.fj.data.model.remote.system.GiftData

class ChatInteractionAdapter(
    val mContext: Context
) :


    RecyclerView.Adapter<ChatInteractionAdapter.MyHolder>() {

    private var onItemClickListener: ChatInteractionItemClickListener? = null

    var items: List<GiftData>? = ArrayList()


    /**
     * With a null list the adapter reports zero rows, so onBindViewHolder is not called for it.
     */
    override fun getItemCount() = items?.size ?: 0

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img)
        val name: TextView = itemView.findViewById(R.id.name)
        val lock: ImageView = itemView.findViewById(R.id.lock)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_interaction, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = items?.get(position)
        if (data != null) {
            holder.name.text = data.giftName

            // Locked gifts show the lock overlay
            if (data.lock) {
                holder.lock.visibility = View.VISIBLE
                // Locked icons are loaded with loadImageWithSize at 300 by 200, unlocked ones with
                // loadThumbnail. Each branch sets the marker's visibility explicitly, so a reused
                // holder never shows the lock of an earlier entry.
                GlideUtils.loadImageWithSize(mContext, data.giftIcon, holder.image, 300, 200)
            } else {
                holder.lock.visibility = View.GONE
                GlideUtils.loadThumbnail(mContext, data.giftIcon, holder.image)
            }

            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, position, data)
            }
        }

    }

    fun setOnItemClickListener(listener: ChatInteractionItemClickListener?) {
        onItemClickListener = listener
    }

    fun updateItems(items: List<GiftData>?) {
        this.items = items
        notifyDataSetChanged()
    }

    interface ChatInteractionItemClickListener {
        fun onItemClick(view: View?, position: Int, data: GiftData?)
    }
}
