/*
 * Shows a list of album images in a RecyclerView, one row per entry in items. updateItems swaps in
 * a new list and redraws every row. Each bind loads the image one of two ways, depending on
 * whether the entry is unlocked, and shows or hides the lock icon to match. Row clicks go to the
 * listener set through setOnItemClickListener, if there is one.
 */
package com.garnolio.fj.ui.adapter.role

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

class AlbumAdapter(val mContext:Context) : RecyclerView.Adapter<AlbumAdapter.MyHolder>() {


    /**
     * updateItems stores the caller's list itself, not a copy. Later changes to that list show
     * only after another notify.
     */
    var items = mutableListOf<AlbumListData>()



    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(data : MutableList<AlbumListData>){
        items = data
        notifyDataSetChanged()
    }


    /**
     * The position and data captured here stay correct because updateItems rebinds every row.
     */
    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = items[position]
        // Locked images are loaded at a fixed reduced size and show the lock icon
        (if (data.unlocked){
            GlideUtils.loadThumbnail(mContext,data.imageUrl,holder.image)
            holder.lockIcon.visibility = View.GONE
        }else{
            GlideUtils.loadImageWithSize(mContext,data.imageUrl,holder.image,300,180)
            holder.lockIcon.visibility = View.VISIBLE
        })

        // The click listener is set again on each bind, so a recycled row always reports its
        // current entry. The whole row is clickable, whether the entry is locked or not.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView,position, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        return MyHolder(view)
    }

    class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val image : ImageView = itemView.findViewById(R.id.img)
        val lockIcon : ImageView = itemView.findViewById(R.id.lock)
    }

    interface AlbumItemClickListener {
        /**
         * On item click.
         *
         * @param v The view
         */
        fun onItemClick(v: View?, position: Int, data : AlbumListData)
    }


    /**
     * While this is null, row clicks do nothing. Passing null to the setter turns clicks off
     * again.
     */
    private var onItemClickListener: AlbumItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: AlbumItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

}
