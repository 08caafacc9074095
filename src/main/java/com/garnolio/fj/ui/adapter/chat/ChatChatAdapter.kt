/*
 * Shows a list of GiftData entries as gift tiles in a RecyclerView and reports row taps to a
 * listener. Each tile has an icon, a name and a lock overlay. updateItems swaps in a new list,
 * which may be null, and redraws all rows. onBindViewHolder fills each row from its entry and
 * attaches a click handler. That handler passes the row view, position and entry to the listener
 * set through setOnItemClickListener.
 */
package com.garnolio.fj.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.system.GiftData

class ChatChatAdapter(
    val mContext: Context
) :


    RecyclerView.Adapter<ChatChatAdapter.MyHolder>() {

    private var onItemClickListener: ChatChatItemClickListener? = null

    var items: List<GiftData>? = ArrayList()


    /**
     * A null list counts as zero rows, so no row is bound until a non-null list arrives.
     */
    override fun getItemCount() = items?.size ?: 0

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img)
        val name: TextView = itemView.findViewById(R.id.name)
        val lock: LinearLayout = itemView.findViewById(R.id.lock)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_gift, parent, false)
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
                // Locked icons load through loadImageWithSize with 300 and 200, while unlocked
                // icons use loadThumbnail. Both branches set the overlay's visibility, so a
                // recycled row never keeps the previous entry's lock state.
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

    fun setOnItemClickListener(listener: ChatChatItemClickListener?) {
        onItemClickListener = listener
    }

    fun updateItems(items: List<GiftData>?) {
        this.items = items
        notifyDataSetChanged()
    }

    interface ChatChatItemClickListener {
        fun onItemClick(view: View?, position: Int, data: GiftData?)
    }
}
