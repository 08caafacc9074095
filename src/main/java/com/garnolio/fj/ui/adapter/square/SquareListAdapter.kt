/*
 * Backs a RecyclerView of PlazaPopularityData entries using the item_square_plot layout. MyHolder
 * keeps each row's image, details text, labels and hot count views. popularityList is the only
 * source of the item count. updatePopularityList swaps in a whole list, while appendPopularityList
 * adds entries to the end of the current list.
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
import com.donkingliang.labels.LabelsView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData
import com.garnolio.fj.data.model.remote.user.RoleListData

class SquareListAdapter(val mContext: Context) : RecyclerView.Adapter<SquareListAdapter.MyHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    var popularityList: MutableList<PlazaPopularityData> = mutableListOf()

    override fun getItemCount(): Int {
        return popularityList?.size ?: 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_plot, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {

    }

    /**
     * The adapter keeps the caller's list object itself, so a later append writes into that same
     * list.
     */
    fun updatePopularityList(dataBean: MutableList<PlazaPopularityData>) {
        popularityList = dataBean
    }

    /**
     * Entries are added in place. For example, with 20 rows held and 10 appended, getItemCount
     * then returns 30.
     */
    fun appendPopularityList(dataBean: List<PlazaPopularityData>) {
        popularityList.addAll(dataBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.img)
        var detailsView: TextView = itemView.findViewById(R.id.details)
        var labelsView: LabelsView = itemView.findViewById(R.id.labelView)
        var hotCountView: TextView = itemView.findViewById(R.id.hotCount)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: RoleListData)
    }
}
