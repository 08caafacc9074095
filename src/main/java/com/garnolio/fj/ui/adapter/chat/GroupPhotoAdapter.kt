/*
 * Lists photo templates, each drawn from a drawable resource id, with a lock icon on entries that
 * are not free and a select overlay on the entry at selectedPosition. A tap passes the view,
 * position and item to the OnItemClickListener given through setOnItemClickListener. The adapter
 * itself does not change selectedPosition on a tap. setData copies the given list, resets the
 * selection to -1 and redraws every row.
 */
package com.garnolio.fj.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils

import model.AdInfoConverter

class GroupPhotoAdapter(val mContext: Context) : RecyclerView.Adapter<GroupPhotoAdapter.MyHolder>() {

    var photos: MutableList<AdInfoConverter> = ArrayList()

    /**
     * -1 means no entry is selected. Only the adapter can write this value, and in this class only
     * setData does so, setting it back to -1.
     */
    var selectedPosition = -1
        private set

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = photos?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_photo, parent, false)
        return MyHolder(view)
    }

    /**
     * toMutableList gives the adapter its own list, so later changes to the caller's list do not
     * appear until setData runs again.
     */
    fun setData(data: List<AdInfoConverter>) {
        photos = data.toMutableList()
        selectedPosition = -1 // 重置选中位置
        notifyDataSetChanged()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        photos?.let { list ->
            val dataBean = list[position]
            dataBean?.let {
                // Free templates set resId directly on the view. Locked ones go through GlideUtils
                // with rounded corners.
                if (dataBean.isFree) {
                    holder.imageView.setImageResource(dataBean.resId)
                } else {
                    GlideUtils.loadResourceWithCorners(mContext, dataBean.resId, holder.imageView)
                }

                // The lock icon shows only for templates that are not free.
                holder.lockView.isGone = dataBean.isFree

                // The overlay is visible only when the row index equals selectedPosition. With -1,
                // no row matches, so every overlay is hidden.
                holder.selectView.isGone = selectedPosition != position

                // The position and item captured at bind time are what the listener receives.
                holder.itemView.setOnClickListener { v ->
                    itemClickListener?.onItemClick(v, position, dataBean)
                }
            }
        }
    }

    /**
     * The caller implements this to react to a tapped template, getting the tapped view, its index
     * and its AdInfoConverter.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, photo: AdInfoConverter)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img)
        val lockView: ImageView = itemView.findViewById(R.id.lock)
        val selectView: RelativeLayout = itemView.findViewById(R.id.select)
    }
}
