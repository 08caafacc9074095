/*
 * Shows a list of AlbumListData entries as images in a RecyclerView and reports taps on an image
 * to a listener. Callers pass a new list to updateItems, which replaces the backing list and
 * redraws every row. onBindViewHolder then loads each entry's imageUrl into the row's ImageView
 * through GlideUtils. It also attaches a click handler that forwards the tapped view, the row
 * position and the entry.
 */
package com.garnolio.fj.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.role.AlbumListData

class ChangeClothesAdapter(
    val mContext: Context
) : RecyclerView.Adapter<ChangeClothesAdapter.MyHolder>() {

    var items: List<AlbumListData> = ArrayList()

    private var onItemClickListener: ChangeClothesItemClickListener? = null

    override fun getItemCount() = items.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_change_clothes, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data: AlbumListData? = items[position]
        if (data != null) {
            GlideUtils.loadThumbnail(mContext, data.imageUrl, holder.image)
            // Only the image is clickable, not the whole row, and a tap does nothing while no
            // listener is set.
            holder.image.setOnClickListener {
                onItemClickListener?.onItemClick(it, position, data)
            }
        }
    }

    fun setOnItemClickListener(listener: ChangeClothesItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * notifyDataSetChanged rebinds every row, so even a one-item change redraws the whole list.
     */
    fun updateItems(data: List<AlbumListData>) {
        this.items = data
        notifyDataSetChanged()
    }

    interface ChangeClothesItemClickListener {
        fun onItemClick(view: View?, position: Int, data: AlbumListData)
    }
}
