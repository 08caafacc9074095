/*
 * Shows a list of sleep entries in a RecyclerView, one row per entry in items. Each row shows an
 * avatar and a name styled through FontHelper. updateItems swaps in a new list and redraws every
 * row. Only the sleep icon in a row reacts to taps, and those go to the listener set through
 * setOnItemClickListener.
 */
package com.garnolio.fj.ui.adapter.role

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.harem.HaremSleepListData

class SleepAdapter(val mContext:Context) : RecyclerView.Adapter<SleepAdapter.MyHolder>() {


    /**
     * updateItems stores the caller's list itself, not a copy. Later changes to that list show
     * only after another notify.
     */
    var items = mutableListOf<HaremSleepListData>()



    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(data : MutableList<HaremSleepListData>){
        items = data
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = items[position]


        GlideUtils.loadThumbnail(mContext,data.avatar,holder.image)
        holder.nameView.text = data.aiName
        // The font is applied again on every bind, so recycled rows keep the same style.
        FontHelper.applyToTextView(holder.nameView, 2)
        // Only the icon gets a listener, so a tap elsewhere on the row does nothing. The row view
        // is still passed as v.
        holder.sleepIcon.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView,position, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sleep, parent, false)
        return MyHolder(view)
    }

    class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val image : ImageView = itemView.findViewById(R.id.avatar)
        val nameView : TextView = itemView.findViewById(R.id.name)
        val sleepIcon : ImageView = itemView.findViewById(R.id.sleep)
    }

    interface SleepItemClickListener {
        /**
         * On item click.
         *
         * @param v The view
         */
        fun onItemClick(v: View?, position: Int, data : HaremSleepListData)
    }


    /**
     * While this is null, icon taps do nothing. Passing null to the setter turns them off again.
     */
    private var onItemClickListener: SleepItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: SleepItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

}
