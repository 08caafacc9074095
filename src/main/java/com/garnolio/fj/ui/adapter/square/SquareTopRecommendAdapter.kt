/*
 * Renders PlazaPopularityData items as item_square_top_recommend tiles, each with an avatar
 * thumbnail and an AI name styled through FontHelper. The list comes from replaceData, and taps
 * are forwarded to a TopRecommendItemClickListener with the view, the position and the item.
 */
package com.garnolio.fj.ui.adapter.square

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
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData

class SquareTopRecommendAdapter(val context: Context) :
    RecyclerView.Adapter<SquareTopRecommendAdapter.MyHolder>() {
    /**
     * Read-only list reference; replaceData replaces it wholesale rather than editing it in place.
     */
    var dataList: List<PlazaPopularityData> = ArrayList()
    override fun getItemCount(): Int {
        return dataList.size
    }

    private var onItemClickListener: TopRecommendItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: TopRecommendItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun interface TopRecommendItemClickListener {
        fun onItemClick(view: View?, position: Int, item: PlazaPopularityData)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList[position]
        GlideUtils.loadThumbnail(context, item?.avatar, holder.image)
        holder.name.text = item?.aiName
        FontHelper.applyToTextView(holder.name, 2)
        // The click handler is attached only if a listener exists at bind time, so holders bound
        // while none is set get no new handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                onItemClickListener!!.onItemClick(
                    it,
                    position,
                    item
                )
            }
        }
    }

    /**
     * Keeps a reference to the caller's list without copying it or notifying the adapter, so the
     * caller must call a notify method afterwards.
     */
    fun replaceData(dataBean: List<PlazaPopularityData>) {
        dataList = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_top_recommend, parent, false)
        return MyHolder(itemView)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
    }
}
